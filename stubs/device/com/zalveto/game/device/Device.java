// Device stand-in (no phone, no GPU here): starts AndroidLauncher the Robolectric way and does the
// GL thread's part (surface created, surface changed, a frame at a time), with touches and keys
// sent to the game view. Its main() is the app's start: it runs the app for a few seconds and
// prints each screen that the game shows.
package com.zalveto.game.device;

import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.zalveto.game.ChapayGame;
import com.zalveto.game.chapaev.AndroidLauncher;
import com.zalveto.game.screens.ChapayScreen;
import java.lang.reflect.Proxy;
import javax.microedition.khronos.opengles.GL10;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

public class Device {
    static final String GL_VERSION = "OpenGL ES 2.0";
    private static final long FRAME_MS = 16;

    private static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[] {GL10.class},
            (proxy, method, args) -> method.getName().equals("glGetString")
                    ? ((Integer) args[0] == GL10.GL_VERSION ? GL_VERSION : "") : null);

    public final AndroidLauncher launcher;
    private final AndroidGraphics graphics;

    private Device() {
        // звуки ассетов: медиаплееру Robolectric нужны сведения о каждом источнике
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        graphics = (AndroidGraphics) launcher.getGraphics();
    }

    /** Starts the app and its surface: ChapayGame.create() runs here. */
    public static Device launch() {
        Device device = new Device();
        DisplayMetrics metrics = device.launcher.getResources().getDisplayMetrics();
        device.graphics.onSurfaceCreated(GL, null);
        device.graphics.onSurfaceChanged(GL, metrics.widthPixels, metrics.heightPixels);
        device.frame();
        return device;
    }

    public ChapayGame game() {
        return (ChapayGame) launcher.getApplicationListener();
    }

    public ChapayScreen screen() {
        return game().getScreen();
    }

    /** One frame: real time passes, the game renders, then the main looper runs what was posted. */
    public void frame() {
        try {
            Thread.sleep(FRAME_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        graphics.onDrawFrame(GL);
        ShadowLooper.shadowMainLooper().idle();
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) frame();
    }

    public View view() {
        return graphics.getView();
    }

    /** Where a stage point lies on the screen, as the stage's viewport shows it. */
    public Vector2 toScreen(Stage stage, float x, float y) {
        return stage.stageToScreenCoordinates(new Vector2(x, y));
    }

    public void tap(Actor actor) {
        Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        press(actor.getStage(), centre);
        release(actor.getStage(), centre);
    }

    /** A touch at a stage point: pressed, moved and released, each followed by a frame. */
    public void press(Stage stage, Vector2 point) {
        touch(MotionEvent.ACTION_DOWN, toScreen(stage, point.x, point.y));
    }

    public void move(Stage stage, Vector2 point) {
        touch(MotionEvent.ACTION_MOVE, toScreen(stage, point.x, point.y));
    }

    public void release(Stage stage, Vector2 point) {
        touch(MotionEvent.ACTION_UP, toScreen(stage, point.x, point.y));
    }

    private void touch(int action, Vector2 point) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, point.x, point.y, 0);
        view().dispatchTouchEvent(event);
        event.recycle();
        frame();
    }

    public void key(int keyCode) {
        view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        frame();
    }

    public void back() {
        key(KeyEvent.KEYCODE_BACK);
    }

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The start: launches the app, renders about four seconds and prints each screen shown. */
    @RunWith(RobolectricTestRunner.class)
    public static class Start {
        @Test
        public void run() {
            Device device = launch();
            ChapayScreen shown = null;
            for (long end = System.currentTimeMillis() + 4000; System.currentTimeMillis() < end; device.frame()) {
                if (device.screen() != shown) {
                    shown = device.screen();
                    System.out.println("screen: " + (shown == null ? "none" : shown.getClass().getSimpleName()));
                }
            }
        }
    }
}
