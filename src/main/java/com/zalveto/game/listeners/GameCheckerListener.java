/*
 * Turns touches on one checker into a shot, but only for checkers of the side whose turn it is,
 * only for the first pointer, and only while the world is at rest. touchDown stores the start
 * point and sets isDragScale; touchUp hands the release point to GameChecker.update and clears it.
 * Drags are passed on without these checks.
 */
package com.zalveto.game.listeners;

import com.zalveto.game.objects.GameChecker;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

public class GameCheckerListener extends InputListener {
    private GameChecker gcChecker;

    public GameCheckerListener(GameChecker gc) {
        gcChecker = gc;
    }

    //  InputListener ----------------------------------------------------------

    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // pointer <= 0 ignores any second finger.
        if (gcChecker.getType() == gcChecker.getGameWorld().getCurrentType() && pointer <= 0) {
            if (gcChecker.getGameWorld().isSleeping()) {

                gcChecker.setTouchDownPosition(x, y);
                gcChecker.isDragScale = true;
                // Returning true makes scene2d send this touch's drag and up events to this
                // listener; false drops them.
                return true;
            }
        }
        return false;
    }

    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if (gcChecker.getType() == gcChecker.getGameWorld().getCurrentType() && pointer <= 0) {
            if (gcChecker.getGameWorld().isSleeping()) {
                gcChecker.update(x, y);
                gcChecker.isDragScale = false;
            }
        }
    }


    /**
     * Reached only after touchDown returned true, so no turn check is repeated here.
     */
    public void touchDragged(InputEvent event, float x, float y, int pointer) {
        gcChecker.setDraggedPosition(x, y);
    }
    //  ------------------------------------------------------------------------

}
