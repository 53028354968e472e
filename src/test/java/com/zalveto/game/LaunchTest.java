package com.zalveto.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import com.google.android.gms.ads.AdView;
import com.zalveto.game.device.Device;
import com.zalveto.game.screens.MainScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Задача 1: запуск строит вид игры и баннер, ChapayGame.create() открывает MainScreen
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launchShowsMainScreenUnderTheBanner() {
        Device device = Device.launch();
        ViewGroup layout = (ViewGroup) device.launcher.findViewById(android.R.id.content);
        ViewGroup root = (ViewGroup) layout.getChildAt(0);
        assertEquals(device.view(), root.getChildAt(0));
        assertTrue(root.getChildAt(1) instanceof AdView);
        assertTrue(device.screen() instanceof MainScreen);
    }
}
