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
        // Box2D reports fixtures in no fixed order. Returning 0 ends the cast. Returning fraction
        // clips the ray, so only nearer fixtures follow, and a later checker hit overrides the
        // cleared target.
        if (fixture != null && fixture.getUserData() instanceof GameChecker) {
        	checkerUnderAttack = (GameChecker) fixture.getUserData();
        	gwWorld.setAttackChecker(checkerUnderAttack);
            // returning 0 stops the ray cast at this checker
            fraction = 0;
        }
        else gwWorld.setAttackChecker(null);
        return fraction;
    }
	
}
