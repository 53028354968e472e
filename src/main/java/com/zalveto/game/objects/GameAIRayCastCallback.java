package com.zalveto.game.objects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;

/**
 * Reports to the AI the first checker the ray hits, if it belongs to the other side.
 */
public class GameAIRayCastCallback implements RayCastCallback {

    private GameWorld gwWorld;
    private GameChecker target;
    private AI ai;
    private int type;

    public GameAIRayCastCallback(AI a) {
        ai = a;
        type = ai.getType();
    }

    public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
        // Cleared on every report, so a hit on an own checker leaves no target behind.
        ai.setTarget(null);

        if (fixture != null && fixture.getUserData() instanceof GameChecker) {
            target = (GameChecker) fixture.getUserData();

            if (target.getType() != type) {
                ai.setTarget(target);
            }
            // any checker hit stops the ray
            return 0;
        }

        // Returning the fraction clips the ray at this non-checker fixture, so only nearer
        // fixtures are reported after it.
        return fraction;
    }

}
