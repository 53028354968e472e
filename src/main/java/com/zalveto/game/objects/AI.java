/*
 * Plays one turn for its side by firing one of its own checkers at an enemy checker with an
 * impulse scaled to distance. blow returns unless it is this side's turn and nothing moves, splits
 * the stage's checkers into own and enemy, and tests a random pair with a Box2D ray cast. During
 * rayCast the GameAIRayCastCallback writes the target field through setTarget, so target is
 * cleared before the casts and after the shot. After firing, blow sets the world in motion, so
 * later calls return until it stops.
 */
package com.zalveto.game.objects;

import com.zalveto.game.ChapayGame;
import com.zalveto.game.ChapayPlayer;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import java.util.Iterator;
import java.util.Random;

public class AI {
    private Array<GameChecker> enemyCheckers = new Array<GameChecker>();
    private Array<GameChecker> myCheckers = new Array<GameChecker>();
    private int type = 0;
    private int currentType = 0;
    private float power = 0.0f;
    private ChapayGame game;
    private ChapayPlayer player;
    private GameChecker gcChecker;
    private GameChecker target;
    private GameAIRayCastCallback callBack;

    public AI(ChapayGame g, ChapayPlayer p) {
        game = g;
        player = p;
        // type must be set before the callback is built, since its constructor reads getType.
        type = player.getSide();
        callBack = new GameAIRayCastCallback(this);
    }

    public void blow() {
        currentType = game.getGameWorld().getCurrentType();

        World world = game.getGameWorld().getWorld();

        if ((type != currentType) || (game.getGameWorld().getIsMotion())) {
            return;
        }

        // Every stage actor is scanned; only GameChecker actors are sorted.
        Array<Actor> gcCheckers = game.getScreen().getStage().getActors();
        int cnt = gcCheckers.size;
        int i;

        enemyCheckers.clear();
        myCheckers.clear();

        for (i = 0; i < cnt; i++) {
            if (gcCheckers.get(i) instanceof GameChecker) {
                gcChecker = (GameChecker) gcCheckers.get(i);

                if (gcChecker.getType() == type) {
                    myCheckers.add(gcChecker);
                } else {
                    enemyCheckers.add(gcChecker);
                }
            }
        }

        // With either side empty there is nothing to shoot at.
        if ((myCheckers.size == 0) || (enemyCheckers.size == 0)) {
            return;
        }

        gcChecker = null;
        target = null;

        Random rnd = new Random();
        int ind = rnd.nextInt(myCheckers.size);

        gcChecker = myCheckers.get(ind);

        ind = rnd.nextInt(enemyCheckers.size);
        Vector2 pos = enemyCheckers.get(ind).getBodyPosition();

        // The callback leaves target set only when the nearest checker the ray hits is an enemy.
        // Otherwise target stays null.
        world.rayCast(callBack, gcChecker.getBodyPosition(), pos);

        // If the random pair has no clear line, each own checker in order is tried, and the first
        // one with a clear line becomes the shooter.
        if (target == null) {
            for (GameChecker gc : myCheckers) {
                // only the first enemy checker is tried for each own checker
                Iterator<GameChecker> enemies = enemyCheckers.iterator();
                if (enemies.hasNext()) {
                    GameChecker tc = enemies.next();
                    world.rayCast(callBack, gc.getBodyPosition(), tc.getBodyPosition());
                    if (target != null) {
                        gcChecker = gc;
                    }
                }
                if (target != null) {
                    break;
                }
            }
        }

        if (gcChecker == null) {
            gcChecker = myCheckers.get(0);
        }

        // With no clear line at all, the random own checker still shoots at the first enemy.
        if (target == null) {
            target = enemyCheckers.get(0);
        }

        pos = gcChecker.getBodyPosition();

        // Distance uses the actors' positions, while the impulse point is the body position.
        double dist = GameUtilities.Calc.distance(
                new Vector2(gcChecker.getX(), gcChecker.getY()),
                new Vector2(target.getX(), target.getY()));

        power = getPower(dist);
        // The impulse is power times the offset, so it grows with distance: an offset of (100, 0)
        // at power 1.3 gives (130, 0).
        gcChecker.getBody().applyLinearImpulse(power * (target.getX() - gcChecker.getX()), power * (target.getY() - gcChecker.getY()), pos.x, pos.y, true);

        game.getGameWorld().setCurrentCount();
        game.getGameWorld().setIsMotion(true);
        target = null;
    }

    /**
     * Both lists are null afterwards, so blow must not run again.
     */
    public void dispose() {
        this.enemyCheckers.clear();
        this.enemyCheckers = null;
        this.myCheckers.clear();
        this.myCheckers = null;
    }

    public void setTarget(GameChecker c) {
        target = c;
    }

    public int getType() {
        return type;
    }

    /**
     * Maps distance as a rounded percentage of screen height to a power step: height 800 and
     * distance 250 give 31 percent and power 1.3; above 80 percent it is 0.5.
     */
    private float getPower(double distance) {
        float height = Gdx.graphics.getHeight();
        int percent = (int) Math.round((distance / height) * 100);

        if (percent >= 0 && percent <= 20)
            return 1.6f;
        else if (percent >= 21 && percent <= 40)
            return 1.3f;
        else if (percent >= 41 && percent <= 60)
            return 1.1f;
        else if (percent >= 61 && percent <= 80)
            return .75f;
        else
            return 0.5f;
    }
}
