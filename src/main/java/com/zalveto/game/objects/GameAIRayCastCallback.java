package com.zalveto.game.objects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;

/**
 * Reports to the AI the nearest checker the ray hits, if it belongs to the other side.
 */
public class GameAIRayCastCallback implements RayCastCallback {

    private GameChecker target;
    private AI ai;
    private int type;

    public GameAIRayCastCallback(AI a) {
        ai = a;
        type = ai.getType();
    }

    public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
        if (fixture != null && fixture.getUserData() instanceof GameChecker) {
            // Cleared on every checker report, so a hit on an own checker leaves no target behind.
            ai.setTarget(null);
            target = (GameChecker) fixture.getUserData();

            if (target.getType() != type) {
                ai.setTarget(target);
            }
            // Box2D reports fixtures in no fixed order. Returning the fraction clips the ray at
            // this checker, so only nearer ones are reported after it and the nearest one decides.
            return fraction;
        }

        // -1 passes over a fixture that is no checker: the desk sensor stops no shot.
        return -1;
    }

}
