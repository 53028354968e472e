/*
 * Box2D contact hooks that report checker-on-checker collisions to the GameWorld and take a
 * checker out of play when it stops touching a non-checker fixture. preSolve passes each touching
 * checker pair to GameWorld.hasContact. endContact, for any other pair, stops the checker, counts
 * it with GameWorld.addDestroyedChecker, ticks the matching indicator button and hands the checker
 * to the screen as inactive.
 */
package com.zalveto.game.listeners;

import com.zalveto.game.objects.GameChecker;
import com.zalveto.game.objects.GameWorld;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;

public class GameContactListener implements ContactListener {
    private GameWorld world;

    public GameContactListener(GameWorld w) {
        world = w;
    }

    //  ContactListener implementation
    public void beginContact(Contact contact) {

    }

    public void endContact(Contact contact) {
        Fixture fixA = contact.getFixtureA();
        Fixture fixB = contact.getFixtureB();

        // Two checkers separating is just the end of a collision, not a checker going out.
        if (fixA.getUserData() instanceof GameChecker && fixB.getUserData() instanceof GameChecker) {
            return;
        }

        disableBody(fixA, fixB);
    }

    public void preSolve(Contact contact, Manifold oldManifold) {
        Fixture fixA = contact.getFixtureA();
        Fixture fixB = contact.getFixtureB();

        if (fixA.getUserData() instanceof GameChecker && fixB.getUserData() instanceof GameChecker) {
            // Box2D calls preSolve on every step while a pair touches, so hasContact can get the
            // same pair many times.
            world.hasContact((GameChecker) fixA.getUserData(), (GameChecker) fixB.getUserData());
        }
    }

    public void postSolve(Contact contact, ContactImpulse impulse) {

    }
    //  ------------------------------------------------------------------------

    private void disableBody(Fixture fixA, Fixture fixB) {
        GameChecker gc = null;

        if (fixA.getUserData() instanceof GameChecker) {
            gc = (GameChecker) fixA.getUserData();
        }

        // With only one checker in the pair, gc ends up as that checker.
        if (fixB.getUserData() instanceof GameChecker) {
            gc = (GameChecker) fixB.getUserData();
        }

        // A checker being cleared is deactivated first, which also ends its contacts: it did not
        // leave the desk.
        if (!gc.getBody().isActive()) return;

        // The body is halted so it does not keep moving after going out.
        gc.getBody().setLinearVelocity(new Vector2(0, 0));

        // The button name joins the checker type and the destroyed count plus one: type 1 with
        // addDestroyedChecker returning 0 gives "btn_type_1_1".
        world.getScreen().setButtonChecked("btn_type_" + Integer.toString(gc.getType()) + "_" + Integer.toString(world.addDestroyedChecker(gc.getType()) + 1), true);
        world.getScreen().addInActiveChecker(gc);
    }
}
