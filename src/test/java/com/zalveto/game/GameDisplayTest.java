/*
 * Robolectric tests that start the app under a screen density qualifier and check the image folder
 * and scale GameDisplay picks, the sizes that follow from that scale, and that every screen still
 * opens at that density. assertSizes holds the size rules, and visitEveryScreen reaches each
 * screen through its own buttons and the back key.
 */
package com.zalveto.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalveto.game.device.Device;
import com.zalveto.game.objects.GameDisplay;
import com.zalveto.game.screens.ConfirmExitScreen;
import com.zalveto.game.screens.MainScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// Папка картинок по плотности экрана и размеры, что из неё следуют; на каждой плотности открываются все экраны
@RunWith(RobolectricTestRunner.class)
public class GameDisplayTest {
    /**
     * Height is 768 px times the density and width keeps the device's aspect ratio. Font size 28
     * must equal that height over 28, rounded: at density 2 the height is 1536 and the font 55.
     */
    private static void assertSizes(GameDisplay display, String folder, float density) {
        assertEquals(folder, display.getDPIcode());
        assertEquals(density, display.getDensity(), 1e-4f);
        assertEquals(768f * density, display.SCREEN_HEIGHT, 1e-2f);
        assertEquals(display.DISPLAY_WIDTH * display.SCREEN_HEIGHT / display.DISPLAY_HEIGHT, display.SCREEN_WIDTH, 1e-2f);
        assertEquals(Math.round(768f * density / 28), display.getFontSize(28));
    }

    /** Все экраны по очереди, своими кнопками: ни одного недостающего файла или области атласа. */
    private static void visitEveryScreen(Device device) {
        for (String icon : new String[] {"button-settings", "button-help", "button-ratings"}) {
            device.tap(Ui.imageButton(device, icon));
            Ui.tap(device, "button_back");
        }
        // After the menu icons, the battle path: prepare, swap sides, fight, pass the turn,
        // finish, back to the menu. Then the back key opens the exit prompt, whose no button must
        // return to the main menu.
        Ui.tap(device, "button_game");
        Ui.tap(device, "button_change");
        Ui.fight(device);
        device.tap(Ui.imageButton(device, "button-turn"));
        Ui.finishBattle(device);
        Ui.tap(device, "button_menu");
        device.back();
        assertTrue(device.screen() instanceof ConfirmExitScreen);
        device.tap(Ui.imageButton(device, "button-no"));
        assertTrue(device.screen() instanceof MainScreen);
    }

    /**
     * 213/160 is about 1.33, so the hdpi folder is expected but the scale stays 213/160: height
     * 1022.4, font 37.
     */
    @Test
    @Config(qualifiers = "+tvdpi")
    public void densityBetweenBucketsTakesTheHigherFolderAndKeepsItsScale() throws Exception {
        Device device = Ui.launchFresh();
        assertSizes(device.game().getDisplay(), "hdpi", 213 / 160f);
        visitEveryScreen(device);
    }

    /**
     * xxhdpi is expected to fall back to the xhdpi folder and its scale of 2.
     */
    @Test
    @Config(qualifiers = "+xxhdpi")
    public void densityAboveTheLastBucketIsCappedToIt() throws Exception {
        Device device = Ui.launchFresh();
        assertSizes(device.game().getDisplay(), "xhdpi", 2f);
        visitEveryScreen(device);
    }
}
