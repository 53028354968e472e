package com.zalveto.game.objects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;

public class GameRayCastCallback implements RayCastCallback {

	private GameWorld gwWorld;
    private GameChecker checkerUnderAttack;

    public GameRayCastCallback(GameWorld gwWorld) {
        this.gwWorld = gwWorld;
    }

    @Override
    public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
        // Box2D reports fixtures in no fixed order. Returning fraction clips the ray, so only
        // nearer checkers follow, and the last one reported, the nearest, is the target. -1
        // passes over a fixture that is no checker: the desk sensor stops no shot.
        if (fixture != null && fixture.getUserData() instanceof GameChecker) {
        	checkerUnderAttack = (GameChecker) fixture.getUserData();
        	gwWorld.setAttackChecker(checkerUnderAttack);
        }
        else fraction = -1;
        return fraction;
    }
	
}
