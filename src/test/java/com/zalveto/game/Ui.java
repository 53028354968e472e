package com.zalveto.game;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.zalveto.game.device.Device;
import java.io.File;

/** Поиск кнопок и надписей на текущем экране, как их видит игрок. */
final class Ui {
    static final File DB = new File("/data/data/com.zalveto.game.chapaev/databases/chapay_stat.sqlite");

    private Ui() {
    }

    /** Новая установка: статистики на устройстве ещё нет. */
    static Device launchFresh() {
        DB.delete();
        return Device.launch();
    }

    static <T extends Actor> Array<T> all(Device device, Class<T> type) {
        Array<T> found = new Array<T>();
        collect(device.screen().getStage().getRoot(), type, found);
        return found;
    }

    private static <T extends Actor> void collect(Group group, Class<T> type, Array<T> found) {
        for (Actor actor : group.getChildren()) {
            if (type.isInstance(actor)) found.add(type.cast(actor));
            if (actor instanceof Group) collect((Group) actor, type, found);
        }
    }

    /** Текстовая кнопка с текстом ресурса key. */
    static TextButton button(Device device, String key) {
        String text = device.game().getStringResource(key);
        for (TextButton button : all(device, TextButton.class)) {
            if (text.contentEquals(button.getText())) return button;
        }
        throw new AssertionError("no button " + key + " on " + device.screen());
    }

    /** Кнопка-картинка, нарисованная областью атласа region. */
    static ImageButton imageButton(Device device, String region) {
        for (ImageButton button : all(device, ImageButton.class)) {
            if (button.getStyle().up instanceof TextureRegionDrawable
                    && region.equals(((TextureAtlas.AtlasRegion) ((TextureRegionDrawable) button.getStyle().up).getRegion()).name)) {
                return button;
            }
        }
        throw new AssertionError("no image button " + region + " on " + device.screen());
    }

    static boolean hasLabel(Device device, String text) {
        for (Label label : all(device, Label.class)) {
            if (text.contentEquals(label.getText())) return true;
        }
        return false;
    }

    static void tap(Device device, String key) {
        device.tap(button(device, key));
    }
}
