/*
 * End-to-end Robolectric tests that start the app through the Device and Ui helpers and drive it
 * only by taps, drags, key presses and frames. They check the screen shown after each step, the
 * game state in GameWorld and ChapayGame, the Android views and ad log, and the statistics kept
 * across a restart. Small helpers find the banner view, read the checker the aim marks during a
 * drag, test whether the turn banner is up, and read the figures of a ratings table.
 */
package com.zalveto.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.google.android.gms.ads.AdView;
import com.zalveto.game.device.Device;
import com.zalveto.game.objects.AI;
import com.zalveto.game.objects.GameAIRayCastCallback;
import com.zalveto.game.objects.GameChecker;
import com.zalveto.game.objects.GameWorld;
import com.zalveto.game.screens.ChapayScreen;
import com.zalveto.game.screens.ConfirmExitScreen;
import com.zalveto.game.screens.EndGameScreen;
import com.zalveto.game.screens.HelpScreen;
import com.zalveto.game.screens.MainScreen;
import com.zalveto.game.screens.PauseScreen;
import com.zalveto.game.screens.PrepareGameScreen;
import com.zalveto.game.screens.RatingScreen;
import com.zalveto.game.screens.SettingsScreen;
import com.zalveto.game.screens.StartGameScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

// По тесту на каждую задачу из jobs.md: запуск как у игрока, дальше только кнопки и касания
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    private static final int RED = GameChecker.TYPE_RED;
    private static final int WHITE = GameChecker.TYPE_WHITE;

    /**
     * The content view's first child is the layout built at launch; its second child is the
     * banner, which the launch test expects to be an AdView.
     */
    private static View banner(Device device) {
        ViewGroup content = device.launcher.findViewById(android.R.id.content);
        return ((ViewGroup) content.getChildAt(0)).getChildAt(1);
    }

    @Test
    public void launchBuildsGameViewAndBannerAndShowsMainScreen() throws Exception {
        Device device = Ui.launchFresh();
        ViewGroup content = device.launcher.findViewById(android.R.id.content);
        ViewGroup layout = (ViewGroup) content.getChildAt(0);
        // The game view must come first in the layout and the banner second.
        assertSame(device.view(), layout.getChildAt(0));
        assertTrue(layout.getChildAt(1) instanceof AdView);
        assertTrue(device.screen() instanceof MainScreen);
    }

    @Test
    public void mainMenuOpensEachScreenAndExits() throws Exception {
        Device device = Ui.launchFresh();
        // The game button starts a game against the computer and the duel button a local
        // two-player game; each returns to the menu through button_menu.
        Ui.tap(device, "button_game");
        assertTrue(device.screen() instanceof PrepareGameScreen);
        assertEquals(ChapayGame.GAME_TYPE_PVE, device.game().getGameType());
        Ui.tap(device, "button_menu");
        Ui.tap(device, "button_duel");
        assertEquals(ChapayGame.GAME_TYPE_PVP_local, device.game().getGameType());
        Ui.tap(device, "button_menu");
        String[] icons = {"button-settings", "button-help", "button-ratings"};
        Class<?>[] screens = {SettingsScreen.class, HelpScreen.class, RatingScreen.class};
        // Settings, help and ratings each open by their icon, and their back button returns to the
        // main menu.
        for (int i = 0; i < icons.length; i++) {
            device.tap(Ui.imageButton(device, icons[i]));
            assertEquals(screens[i], device.screen().getClass());
            Ui.tap(device, "button_back");
            assertTrue(device.screen() instanceof MainScreen);
        }
        // The exit icon must finish the activity.
        device.tap(Ui.imageButton(device, "button-exit"));
        assertTrue(device.launcher.isFinishing());
    }

    @Test
    public void prepareShowsSidesSwapsThemAndFightCountsAGame() throws Exception {
        Device device = Ui.launchFresh();
        Ui.tap(device, "button_game");
        // The prepare screen shows the computer's label and gear image; red starts to the left of
        // white.
        assertNotNull(Ui.label(device, "lbl_ai"));
        assertTrue(Ui.hasImage(device, "ai-gears"));
        Label red = Ui.label(device, "lbl_red");
        Label white = Ui.label(device, "lbl_white");
        assertTrue(red.localToStageCoordinates(new Vector2()).x < white.localToStageCoordinates(new Vector2()).x);
        // The swap puts player one on white and reverses the label order.
        Ui.tap(device, "button_change");
        assertEquals(WHITE, device.game().getPlayerOne().getSide());
        assertTrue(red.localToStageCoordinates(new Vector2()).x > white.localToStageCoordinates(new Vector2()).x);
        Ui.tap(device, "button_fight");
        assertTrue(device.screen() instanceof StartGameScreen);
        // Going by the end-of-game test, the three figures read wins, losses and games: the fight
        // counts one game for player one on white and for the computer on red, and none for player
        // one on red.
        assertEquals("0 0 1", Ui.statistic(device, WHITE, ChapayPlayer.PLAYER_TYPE_PLAYER1));
        assertEquals("0 0 1", Ui.statistic(device, RED, ChapayPlayer.PLAYER_TYPE_AI));
        assertEquals("0 0 0", Ui.statistic(device, RED, ChapayPlayer.PLAYER_TYPE_PLAYER1));
    }

    /** Шашку берут в точке from и тянут в to: цель, которую отметил прицел; отпускают там же, где взяли. */
    private static GameChecker aimed(Device device, GameChecker checker, Vector2 from, Vector2 to) {
        // The target is read after the move and before the release, while the drag still holds the
        // aim.
        device.press(checker.getStage(), from);
        device.move(checker.getStage(), to);
        GameChecker target = device.game().getGameWorld().getAttackChecker();
        device.release(checker.getStage(), from);
        return target;
    }

    @Test
    public void duelFlickKnocksACheckerOffAndPassesTheTurn() throws Exception {
        Device device = Ui.duel();
        GameWorld world = device.game().getGameWorld();
        GameChecker white = Ui.checker(device, WHITE, 3);
        // The first white flick moves a checker into play; the world must be asleep again before
        // aiming.
        Ui.flick(device, white, 0, -300);
        assertTrue(world.isSleeping());
        // прицел отмечает ближайшую шашку на линии удара, отложенной от самой шашки
        GameChecker edge = Ui.checker(device, RED, 7);
        // A point 1 px inside the bottom edge of red checker 7, dragged 49 px up, must aim at
        // white checker 7.
        Vector2 low = Ui.centre(edge).sub(0, edge.getHeight() / 2 - 1);
        assertSame(Ui.checker(device, WHITE, 7), aimed(device, edge, low, low.cpy().add(0, 49)));
        GameChecker first = Ui.checker(device, RED, 0);
        Vector2 middle = Ui.centre(first);
        // Red checker 0, dragged from its centre 100 px right and half its height down, must aim
        // at its row neighbour, red checker 1.
        assertSame(Ui.checker(device, RED, 1), aimed(device, first, middle, middle.cpy().add(100, -first.getHeight() / 2)));

        GameChecker red = Ui.checker(device, RED, 3);
        Vector2 from = Ui.centre(red);
        device.press(red.getStage(), from);
        // Dragging red checker 3 straight up by 300 px must aim at the flicked white checker at 0°
        // and, on release, send the red checker upward.
        device.move(red.getStage(), new Vector2(from.x, from.y + 300));
        assertSame(white, world.getAttackChecker());
        assertEquals(0f, world.getArrowAngle(), 1f);
        device.release(red.getStage(), new Vector2(from.x, from.y + 300));
        assertTrue(red.getBody().getLinearVelocity().y > 0);

        // After the world settles, at least one white checker is lost, the stage holds 16 minus
        // all losses, the flicked white checker is gone, the loss count is shown in a label, and
        // the first white slot is checked.
        Ui.settle(device);
        int knocked = world.getDestroyedChecker(WHITE);
        assertTrue(knocked >= 1);
        assertEquals(16 - knocked - world.getDestroyedChecker(RED), Ui.all(device, GameChecker.class).size);
        assertFalse(Ui.all(device, GameChecker.class).contains(white, true));
        assertNotNull(Ui.all(device, Label.class, l -> l.getText().toString().equals(Integer.toString(knocked))).first());
        boolean slot = false;
        for (TextButton button : Ui.all(device, TextButton.class)) {
            if ("btn_type_1_1".equals(button.getName())) slot = button.isChecked();
        }
        assertTrue(slot);
        // White moves next; in the default mode the turn passes even after a hit.
        assertEquals(WHITE, world.getCurrentType());
    }

    @Test
    public void computerPlaysOnlyItsOwnTurns() throws Exception {
        Device device = Ui.launchFresh();
        Ui.tap(device, "button_game");
        Ui.fight(device);
        GameWorld world = device.game().getGameWorld();
        // Player one is red here and moves first, so ten frames without a tap must leave the world
        // still.
        device.frames(10);
        assertFalse(world.getIsMotion());
        assertTrue(world.isSleeping());

        // Passing the turn starts the computer's shot at once; after it settles, red moves again.
        device.tap(Ui.imageButton(device, "button-turn"));
        assertTrue(world.getIsMotion());
        assertFalse(world.isSleeping());
        Ui.settle(device);
        assertEquals(RED, world.getCurrentType());
    }

    @Test
    public void computerOnRedShootsFromAClearLineAtAWhiteOneWithPowerByDistance() throws Exception {
        Device device = Ui.launchFresh();
        Ui.tap(device, "button_game");
        // Player one takes white, so the computer plays red.
        Ui.tap(device, "button_change");
        // красные ходят первыми: компьютер бьёт в первом же кадре боя, мир ещё не сделал шага
        Ui.tap(device, "button_fight");
        GameWorld world = device.game().getGameWorld();
        assertTrue(world.getIsMotion());
        // The only moving checker, the first found, is the computer's shooter and must be red; its
        // velocity gives the shot's direction.
        GameChecker shooter = Ui.all(device, GameChecker.class, c -> !c.getBody().getLinearVelocity().isZero()).first();
        assertEquals(RED, shooter.getType().intValue());
        Vector2 shot = shooter.getBody().getLinearVelocity();
        float miss = MathUtils.PI;
        for (GameChecker white : Ui.all(device, GameChecker.class, c -> c.getType() == WHITE)) {
            // miss is the smallest angle between the shot and the line from the shooter to any
            // white checker; it starts at pi, the largest possible.
            miss = Math.min(miss, Math.abs(shot.angleRad(white.getBodyPosition().cpy().sub(shooter.getBodyPosition()))));
        }
        // без прицела ближайшая белая шашка не ближе 0,7° от линии удара
        assertEquals(0f, miss * MathUtils.radDeg, 0.1f);
        // луч вдоль красного ряда: целью для белых считается ближняя шашка, в каком бы порядке их ни назвал Box2D
        GameChecker[] aimed = new GameChecker[1];
        // An AI for player one on white, whose setTarget override only records the checker the ray
        // cast hands it.
        AI forWhite = new AI(device.game(), device.game().getPlayerOne()) {
            @Override
            public void setTarget(GameChecker checker) {
                aimed[0] = checker;
            }
        };
        Vector2 start = Ui.checker(device, RED, 0).getBodyPosition();
        // The ray runs from red checker 0 one world width to the right along the red row.
        world.getWorld().rayCast(new GameAIRayCastCallback(forWhite), start, start.cpy().add(world.WORLD_WIDTH, 0));
        assertSame(Ui.checker(device, RED, 1), aimed[0]);
        // белая шашка встаёт в конец красного ряда: линия на неё свободна только у соседней красной
        GameChecker white = Ui.checker(device, WHITE, 7);
        GameChecker end = Ui.checker(device, RED, 7);
        GameChecker neighbour = Ui.checker(device, RED, 6);
        // Every white checker except white 7 is removed, along with red checker 7, by deactivating
        // its body and taking it off the stage.
        for (GameChecker checker : Ui.all(device, GameChecker.class, c -> c.getType() == WHITE && c != white || c == end)) {
            checker.getBody().setActive(false);
            checker.remove();
        }
        // White 7 takes red 7's place at the end of the red row, with its actor moved to match its
        // body.
        white.getBody().setTransform(end.getBodyPosition(), 0);
        white.setPosition(white.getBodyPosition());
        // Each of the 20 runs resets all velocities and the motion flag, then calls runAI, and
        // must move exactly one checker, the neighbour.
        for (int i = 0; i < 20; i++) {
            for (GameChecker checker : Ui.all(device, GameChecker.class)) checker.getBody().setLinearVelocity(0, 0);
            world.setIsMotion(false);
            device.game().runAI();
            assertEquals(1, Ui.all(device, GameChecker.class, c -> !c.getBody().getLinearVelocity().isZero()).size);
            // до белой 85 px, 11% высоты экрана 768: сила 1,6
            Vector2 impulse = neighbour.getBody().getLinearVelocity().cpy().scl(neighbour.getBody().getMass());
            assertEquals(1.6f * 85f, impulse.x, 0.5f);
            assertEquals(0f, impulse.y, 0.01f);
        }
    }

    private static boolean turnBannerShows(Device device, String key) {
        String text = device.game().getStringResource(key);
        // Exactly one visible label with that text, leaving out labels held in a Table, counts as
        // the turn banner being up.
        return Ui.all(device, Label.class, l -> text.contentEquals(l.getText()) && l.ancestorsVisible()
                && !(l.getParent() instanceof Table)).size == 1;
    }

    @Test
    public void turnButtonPassesTheTurnAndTheBannerShowsIt() throws Exception {
        Device device = Ui.duel();
        GameWorld world = device.game().getGameWorld();
        // Red's banner is not up at the start of a duel.
        assertFalse(turnBannerShows(device, "lbl_red_atack"));
        device.tap(Ui.imageButton(device, "button-turn"));
        assertEquals(WHITE, world.getCurrentType());
        assertTrue(turnBannerShows(device, "lbl_white_atack"));
        // After the wait the white banner is gone, and passing the turn again brings up red's.
        Ui.waitTurnBanner(device);
        assertFalse(turnBannerShows(device, "lbl_white_atack"));
        device.tap(Ui.imageButton(device, "button-turn"));
        assertEquals(RED, world.getCurrentType());
        assertTrue(turnBannerShows(device, "lbl_red_atack"));
    }

    @Test
    public void pauseShowsTheSideToMoveAndReturnsToTheSameBattle() throws Exception {
        Device device = Ui.duel();
        ChapayScreen battle = device.screen();
        GameWorld world = device.game().getGameWorld();
        // Passing the turn first means white moves, so the pause screen must show the white
        // emblem.
        device.tap(Ui.imageButton(device, "button-turn"));
        Array<GameChecker> checkers = Ui.all(device, GameChecker.class);

        device.tap(Ui.imageButton(device, "button-pause"));
        ChapayScreen pause = device.screen();
        assertTrue(pause instanceof PauseScreen);
        assertTrue(Ui.hasImage(device, "emblem-white"));
        int tips = 0;
        // Exactly one of the five tip labels is shown.
        for (int i = 1; i <= 5; i++) tips += Ui.label(device, "lbl_mess" + i) != null ? 1 : 0;
        assertEquals(1, tips);

        // Settings and help opened from the pause screen must return to the same pause screen
        // object.
        device.tap(Ui.imageButton(device, "button-settings"));
        assertTrue(device.screen() instanceof SettingsScreen);
        Ui.tap(device, "button_back");
        assertSame(pause, device.screen());
        device.tap(Ui.imageButton(device, "button-help"));
        assertTrue(device.screen() instanceof HelpScreen);
        Ui.tap(device, "button_back");
        assertSame(pause, device.screen());

        // Resume must return the same battle screen and GameWorld with white to move and an equal
        // array of checkers.
        Ui.tap(device, "button_resume");
        assertSame(battle, device.screen());
        assertSame(world, device.game().getGameWorld());
        assertEquals(WHITE, world.getCurrentType());
        assertEquals(checkers, Ui.all(device, GameChecker.class));

        // From a replayed battle, the pause screen's exit icon must finish the activity.
        Ui.finishBattle(device);
        assertTrue(device.screen() instanceof EndGameScreen);
        Ui.tap(device, "button_replay");
        device.tap(Ui.imageButton(device, "button-pause"));
        device.tap(Ui.imageButton(device, "button-exit"));
        assertTrue(device.launcher.isFinishing());
    }

    @Test
    public void endOfGameRecordsTheResultShowsTheWinnerAndOffersReplayAndMenu() throws Exception {
        Device device = Ui.duel();
        Ui.finishBattle(device);
        assertTrue(device.screen() instanceof EndGameScreen);
        // Red wins: player one on red gets a win and a game, player two on white a loss and a
        // game.
        assertEquals("1 0 1", Ui.statistic(device, RED, ChapayPlayer.PLAYER_TYPE_PLAYER1));
        assertEquals("0 1 1", Ui.statistic(device, WHITE, ChapayPlayer.PLAYER_TYPE_PLAYER2));
        String win = device.game().getStringResource("lbl_win_red").toUpperCase();
        assertNotNull(Ui.all(device, Label.class, l -> win.contentEquals(l.getText())).first());
        assertNotNull(Ui.label(device, "lbl_player1"));
        // The end screen's figures must read exactly this line.
        assertEquals("1 1 100% +1 +1 0.00%", Ui.endFigures(device));

        // Replay opens a new start screen with all 16 checkers; finishing again and choosing menu
        // returns to the main menu.
        Ui.tap(device, "button_replay");
        assertTrue(device.screen() instanceof StartGameScreen);
        assertEquals(16, Ui.all(device, GameChecker.class).size);
        Ui.waitTurnBanner(device);
        Ui.finishBattle(device);
        Ui.tap(device, "button_menu");
        assertTrue(device.screen() instanceof MainScreen);
    }

    @Test
    public void settingsSwitchSoundInversionAndStepByStep() throws Exception {
        Device device = Ui.launchFresh();
        ChapayGame game = device.game();
        device.tap(Ui.imageButton(device, "button-settings"));
        // Switches are the text buttons with empty text; tapping them in order changes sound,
        // inversion and step-by-step, and a single "on" label shows at the start.
        Array<TextButton> switches = Ui.all(device, TextButton.class, b -> b.getText().length() == 0);
        String on = game.getStringResource("lbl_on");
        assertEquals(1, Ui.all(device, Label.class, l -> on.contentEquals(l.getText())).size);

        // After sound, the second switch and the third switch are tapped, sound plays, isStep is
        // false and two "on" labels show.
        device.tap(switches.get(0));
        assertTrue(game.soundMain.isPlaying());
        device.tap(switches.get(1));
        device.tap(switches.get(2));
        assertFalse(game.isStep);
        assertEquals(2, Ui.all(device, Label.class, l -> on.contentEquals(l.getText())).size);
        // Sound goes off again, and the second switch reads unchecked while the third reads
        // checked.
        device.tap(switches.get(0));
        assertFalse(game.soundMain.isPlaying());
        assertFalse(switches.get(1).isChecked());
        assertTrue(switches.get(2).isChecked());

        Ui.tap(device, "button_back");
        Ui.tap(device, "button_duel");
        Ui.fight(device);
        GameWorld world = device.game().getGameWorld();
        GameChecker red = Ui.checker(device, RED, 0);
        Vector2 from = Ui.centre(red);
        device.press(red.getStage(), from);
        // With these settings, dragging red checker 0 up by 150 px aims at 180°, and the shot
        // takes that bottom-row checker off the desk: one red loss, no white loss.
        device.move(red.getStage(), new Vector2(from.x, from.y + 150));
        assertEquals(180f, world.getArrowAngle(), 1f);
        device.release(red.getStage(), new Vector2(from.x, from.y + 150));
        Ui.settle(device);
        assertEquals(1, world.getDestroyedChecker(RED));
        assertEquals(0, world.getDestroyedChecker(WHITE));
    }

    @Test
    public void helpSwitchesRulesControlAndFeatures() throws Exception {
        Device device = Ui.launchFresh();
        device.tap(Ui.imageButton(device, "button-help"));
        // The rules tab shows first, without the features text.
        assertNotNull(Ui.label(device, "lbl_help1"));
        assertNull(Ui.label(device, "lbl_blow"));
        Ui.tap(device, "button_control");
        assertNotNull(Ui.label(device, "lbl_help2"));
        // The features tab shows its six labels and hides the control text; the rules tab and back
        // button work after it.
        Ui.tap(device, "button_features");
        for (String key : new String[] {"lbl_blow", "lbl_scissors", "lbl_traitor", "lbl_captive", "lbl_info1", "lbl_info4"}) {
            assertNotNull(key, Ui.label(device, key));
        }
        assertNull(Ui.label(device, "lbl_help2"));
        Ui.tap(device, "button_rules");
        assertNotNull(Ui.label(device, "lbl_help1"));
        Ui.tap(device, "button_back");
        assertTrue(device.screen() instanceof MainScreen);
    }

    /**
     * A ratings table has 16 children in four rows of four, each row a header cell then three
     * figures; this reads columns 1 to 3, so row 1, column 2 is child 1 × 4 + 2 = 6.
     */
    private static String figures(Table table) {
        StringBuilder shown = new StringBuilder();
        for (int row = 0; row < 4; row++) {
            for (int column = 1; column <= 3; column++) {
                shown.append(((Label) table.getChildren().get(row * 4 + column)).getText()).append(' ');
            }
        }
        return shown.toString().trim();
    }

    @Test
    public void ratingsShowEachPlayersFiguresUnderItsHeader() throws Exception {
        Device device = Ui.duel();
        Ui.finishBattle(device);
        Ui.tap(device, "button_menu");
        device.tap(Ui.imageButton(device, "button-ratings"));
        // Only the ratings tables have 16 children; after one duel won by red, the first table
        // holds player one's win and the second player two's loss.
        Array<Table> tables = Ui.all(device, Table.class, t -> t.getChildren().size == 16);
        // столбцы: игрок 1, игрок 2, компьютер; строки: бои, победы, поражения, процент побед
        assertEquals("1 0 0 1 0 0 0 0 0 100% 0% 0%", figures(tables.get(0)));
        assertEquals("0 1 0 0 0 0 0 1 0 0% 0% 0%", figures(tables.get(1)));
        Ui.tap(device, "button_back");
        assertTrue(device.screen() instanceof MainScreen);
    }

    @Test
    public void backKeyGoesToTheParentOrAsksToExit() throws Exception {
        Device device = Ui.launchFresh();
        device.tap(Ui.imageButton(device, "button-settings"));
        // The menu key must leave the settings screen as it is.
        device.key(KeyEvent.KEYCODE_MENU);
        assertTrue(device.screen() instanceof SettingsScreen);
        device.back();
        assertTrue(device.screen() instanceof MainScreen);
        // The back key on the main menu opens the exit prompt; no returns to the main menu, and
        // yes after another back finishes the activity.
        device.back();
        assertTrue(device.screen() instanceof ConfirmExitScreen);
        device.tap(Ui.imageButton(device, "button-no"));
        assertTrue(device.screen() instanceof MainScreen);
        device.back();
        device.tap(Ui.imageButton(device, "button-yes"));
        assertTrue(device.launcher.isFinishing());
    }

    @Test
    public void bannerFollowsTheScreensAndTheEndAsksForAnInterstitial() throws Exception {
        // The log is cleared so that only this run's ads entries count.
        ShadowLog.clear();
        Device device = Ui.launchFresh();
        // The banner is hidden on the main menu and in battle, and shown on settings, prepare and
        // pause.
        assertEquals(View.GONE, banner(device).getVisibility());
        device.tap(Ui.imageButton(device, "button-settings"));
        assertEquals(View.VISIBLE, banner(device).getVisibility());
        Ui.tap(device, "button_back");
        Ui.tap(device, "button_duel");
        assertEquals(View.VISIBLE, banner(device).getVisibility());
        Ui.tap(device, "button_fight");
        assertEquals(View.GONE, banner(device).getVisibility());
        Ui.waitTurnBanner(device);
        device.tap(Ui.imageButton(device, "button-pause"));
        assertEquals(View.VISIBLE, banner(device).getVisibility());
        // No ads log entry appears before the finish button, and exactly one after it.
        assertTrue(ShadowLog.getLogsForTag("Ads").isEmpty());
        Ui.tap(device, "button_finish");
        assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
    }

    @Test
    public void statisticsAreCopiedOnFirstStartAndKeptAfterwards() throws Exception {
        Device device = Ui.launchFresh();
        // The statistics file is absent after launch and created when the first fight starts, with
        // one game for player one on red.
        assertFalse(Ui.DB.exists());
        Ui.tap(device, "button_duel");
        Ui.tap(device, "button_fight");
        assertTrue(Ui.DB.exists());
        assertEquals("0 0 1", Ui.statistic(device, RED, ChapayPlayer.PLAYER_TYPE_PLAYER1));

        // After the process ends and the app relaunches, a second fight must raise that count to
        // two.
        Ui.endProcess();
        Device again = Device.launch();
        Ui.tap(again, "button_duel");
        Ui.tap(again, "button_fight");
        assertEquals("0 0 2", Ui.statistic(again, RED, ChapayPlayer.PLAYER_TYPE_PLAYER1));
    }
}
