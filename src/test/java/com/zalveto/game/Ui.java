/*
 * Lets tests act as a player: they find actors by walking the current screen's stage tree and
 * match buttons and labels by localized resource text or atlas region, then send taps, flicks and
 * frames through Device. Shortcuts such as destroying checkers or waiting for the world to sleep
 * reach the game state directly, and statistics are read through a fresh Database connection.
 * launchFresh closes SQLDroid's open connections before it wipes the database folder, so a test
 * that starts with it begins with no stored data.
 */
package com.zalveto.game;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.zalveto.game.device.Device;
import com.zalveto.game.objects.Database;
import com.zalveto.game.objects.GameChecker;
import com.zalveto.game.objects.GameWorld;
import org.sqldroid.SQLDroidConnection;
import java.io.File;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.util.Map;
import java.util.function.Predicate;

/** Поиск кнопок и надписей на текущем экране, как их видит игрок. */
final class Ui {
    /**
     * launchFresh empties this file's parent folder, not only this file.
     */
    static final File DB = new File("/data/data/com.zalveto.game.chapaev/databases/chapay_stat.sqlite");

    private Ui() {
    }

    /** Процесс приложения завершён: SQLDroid держит базу открытой, пока открыто хоть одно соединение. */
    static void endProcess() throws Exception {
        // Reads SQLDroid's private static clientMap by reflection. Every connection held as a key
        // is closed, and the keys are copied to an array first, so the loop never walks the live
        // key set while connections close.
        Field clients = SQLDroidConnection.class.getDeclaredField("clientMap");
        clients.setAccessible(true);
        for (Object connection : ((Map<?, ?>) clients.get(null)).keySet().toArray()) ((Connection) connection).close();
    }

    /** Новая установка: данных приложения (база и её журналы) на устройстве ещё нет. */
    static Device launchFresh() throws Exception {
        // Connections are closed first so that none still holds the database while its files are
        // deleted.
        endProcess();
        File[] files = DB.getParentFile().listFiles();
        // listFiles gives null when the folder does not exist yet, for example on the first run,
        // and the null check ends the loop at once. Only the folder's direct entries are deleted,
        // and a failed delete is ignored.
        for (int i = 0; files != null && i < files.length; i++) files[i].delete();
        return Device.launch();
    }

    static <T extends Actor> Array<T> all(Device device, Class<T> type) {
        Array<T> found = new Array<T>();
        // Walks depth-first from the stage root, so matches come back in child order with nested
        // groups expanded in place.
        collect(device.screen().getStage().getRoot(), type, found);
        return found;
    }

    static <T extends Actor> Array<T> all(Device device, Class<T> type, Predicate<T> keep) {
        Array<T> kept = new Array<T>();
        for (T actor : all(device, type)) {
            if (keep.test(actor)) kept.add(actor);
        }
        return kept;
    }

    private static <T extends Actor> void collect(Group group, Class<T> type, Array<T> found) {
        for (Actor actor : group.getChildren()) {
            if (type.isInstance(actor)) found.add(type.cast(actor));
            // An actor that both matches type and is a Group is added and also searched, so
            // matching actors inside it are found too.
            if (actor instanceof Group) collect((Group) actor, type, found);
        }
    }

    /** Текстовая кнопка с текстом ресурса key. */
    static TextButton button(Device device, String key) {
        // The match is on the localized text, so it follows the app's current language.
        // contentEquals compares it with the CharSequence from getText. The first match in walk
        // order wins, and visibility is not checked, unlike label.
        String text = device.game().getStringResource(key);
        for (TextButton button : all(device, TextButton.class)) {
            if (text.contentEquals(button.getText())) return button;
        }
        throw new AssertionError("no button " + key + " on " + device.screen());
    }

    private static boolean drawn(Drawable drawable, String region) {
        // Only texture-region drawables can match, and their region is cast to AtlasRegion; a
        // region of another kind throws ClassCastException.
        return drawable instanceof TextureRegionDrawable
                && region.equals(((TextureAtlas.AtlasRegion) ((TextureRegionDrawable) drawable).getRegion()).name);
    }

    /** Кнопка-картинка, нарисованная областью атласа region. */
    static ImageButton imageButton(Device device, String region) {
        for (ImageButton button : all(device, ImageButton.class)) {
            // Only the button's up drawable is compared, not its pressed or checked ones.
            if (drawn(button.getStyle().up, region)) return button;
        }
        throw new AssertionError("no image button " + region + " on " + device.screen());
    }

    static boolean hasImage(Device device, String region) {
        for (Image image : all(device, Image.class)) {
            if (drawn(image.getDrawable(), region)) return true;
        }
        return false;
    }

    /** Надпись с текстом ресурса key, которую видно на экране. */
    static Label label(Device device, String key) {
        String text = device.game().getStringResource(key);
        for (Label label : all(device, Label.class)) {
            // A hidden label with the right text is skipped, and no match gives null rather than
            // an error.
            if (text.contentEquals(label.getText()) && label.ancestorsVisible()) return label;
        }
        return null;
    }

    static void tap(Device device, String key) {
        device.tap(button(device, key));
    }

    /** Бой: ждём, пока сойдёт табличка хода, закрывающая доску. */
    static void waitTurnBanner(Device device) {
        // Runs frames for a fixed 1.5 s of wall time without checking that the banner has gone. At
        // 16 ms of sleep per frame plus render time, that is at most about 93 frames.
        for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; ) device.frame();
    }

    /** «В бой» на экране подготовки, затем ждём табличку хода. */
    static void fight(Device device) {
        tap(device, "button_fight");
        waitTurnBanner(device);
    }

    static Device duel() throws Exception {
        Device device = launchFresh();
        tap(device, "button_duel");
        fight(device);
        return device;
    }

    /** Сторона type теряет все восемь шашек: раунд проигран. */
    static void loseRound(Device device, int type) {
        // Only the world's destroyed count changes; no checker is moved. The single frame lets the
        // game react to the eight losses.
        for (int i = 0; i < 8; i++) device.game().getGameWorld().addDestroyedChecker(type);
        device.frame();
    }

    /** Пауза, затем «Завершить»: конец игры. */
    static void finishBattle(Device device) {
        device.tap(imageButton(device, "button-pause"));
        tap(device, "button_finish");
    }

    /** Шашка стороны type в столбце column (слева направо, с нуля). */
    static GameChecker checker(Device device, int type, int column) {
        Array<GameChecker> side = new Array<GameChecker>();
        for (GameChecker checker : all(device, GameChecker.class)) {
            if (checker.getType() == type) side.add(checker);
        }
        // The sort is by x in ascending order, so column 0 is the leftmost checker. A column past
        // the side's count makes Array.get throw IndexOutOfBoundsException.
        side.sort((a, b) -> Float.compare(a.getX(), b.getX()));
        return side.get(column);
    }

    static Vector2 centre(GameChecker checker) {
        return checker.localToStageCoordinates(new Vector2(checker.getWidth() / 2, checker.getHeight() / 2));
    }

    /** Щелчок: шашку тянут на (dx, dy) и отпускают. */
    static void flick(Device device, GameChecker checker, float dx, float dy) {
        Vector2 from = centre(checker);
        device.press(checker.getStage(), from);
        // The halfway move gives the drag an intermediate point. Each touch runs one frame, so a
        // flick takes four frames.
        device.move(checker.getStage(), new Vector2(from.x + dx / 2, from.y + dy / 2));
        device.move(checker.getStage(), new Vector2(from.x + dx, from.y + dy));
        device.release(checker.getStage(), new Vector2(from.x + dx, from.y + dy));
    }

    /** Кадры, пока все шашки не остановятся. */
    static void settle(Device device) {
        GameWorld world = device.game().getGameWorld();
        // The 1000-frame cap stops the loop if the world never sleeps; that is at least 16 s of
        // frames. The two extra frames let screens react to the stop.
        for (int i = 0; i < 1000 && !world.isSleeping(); i++) device.frame();
        device.frames(2);
    }

    /** Цифры победителя на EndGameScreen: бои, победы, процент побед и их изменения. */
    static String endFigures(Device device) {
        // The first table with exactly nine children is taken. Children 3 to 8 must be Labels, and
        // their texts are joined with spaces and trimmed, giving for example "2 1 50% +1 +1
        // 50.00%".
        Table figures = all(device, Table.class, t -> t.getChildren().size == 9).first();
        StringBuilder shown = new StringBuilder();
        for (int i = 3; i < 9; i++) shown.append(((Label) figures.getChildren().get(i)).getText()).append(' ');
        return shown.toString().trim();
    }

    /** Строка statistic: победы, поражения, бои стороны side у игрока playerId. */
    static String statistic(Device device, int side, int playerId) {
        // A new Database is opened and closed on each call. The row is picked by playerId from the
        // side's array, and its first three cells give for example "1 0 1".
        Database db = new Database(device.game());
        String[] row = db.getPlayerStatistic(side)[playerId];
        db.closeConnection();
        return row[0] + " " + row[1] + " " + row[2];
    }
}
