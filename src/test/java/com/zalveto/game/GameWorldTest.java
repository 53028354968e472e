package com.zalveto.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.zalveto.game.device.Device;
import com.zalveto.game.objects.GameChecker;
import com.zalveto.game.objects.GameWorld;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Правила GameWorld, на которых стоит бой
@RunWith(RobolectricTestRunner.class)
public class GameWorldTest {
    static void assertFreshRound(Device device, GameWorld world) {
        assertEquals(16, Ui.all(device, GameChecker.class).size);
        assertEquals(17, world.getWorld().getBodyCount());
        for (GameChecker checker : Ui.all(device, GameChecker.class)) {
            assertEquals(checker, checker.getBody().getFixtureList().first().getUserData());
        }
        assertEquals(0, world.getDestroyedChecker(GameChecker.TYPE_RED));
        assertEquals(0, world.getDestroyedChecker(GameChecker.TYPE_WHITE));
        for (TextButton slot : Ui.all(device, TextButton.class)) {
            if (slot.getName() != null) assertFalse(slot.getName(), slot.isChecked());
        }
    }

    @Test
    public void matchStartedAgainKeepsSixteenLiveCheckers() throws Exception {
        Device device = Ui.duel();
        GameWorld world = device.game().getGameWorld();
        device.back();
        device.tap(Ui.imageButton(device, "button-no"));
        device.frames(3);
        assertFreshRound(device, world);
    }
}
