/*
 * Robolectric tests of the battle rules in GameWorld, each run in a local duel: restarting, round
 * results and row moves, the end of the game, who moves first, when the turn passes, and checkers
 * leaving the desk. Helpers read the loss slot buttons, check that a round starts clean, work out
 * a side's row from where its checker 0 stands, and fake a finished move by setting world state
 * directly and running one frame.
 */
package com.zalveto.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.zalveto.game.device.Device;
import com.zalveto.game.objects.GameChecker;
import com.zalveto.game.objects.GameWorld;
import com.zalveto.game.screens.EndGameScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Правила GameWorld и GameContactListener, на которых стоит бой
@RunWith(RobolectricTestRunner.class)
public class GameWorldTest {
    private static final int RED = GameChecker.TYPE_RED;
    private static final int WHITE = GameChecker.TYPE_WHITE;

    /**
     * Reads the checked state of the first TextButton with exactly this name; a checked slot marks
     * a lost checker, as the last test shows.
     */
    private static boolean slotChecked(Device device, String name) {
        return Ui.all(device, TextButton.class, b -> name.equals(b.getName())).first().isChecked();
    }

    /**
     * A clean round: 16 checkers on the stage, one more body than checkers in the Box2D world,
     * each checker set as its first fixture's user data, no losses on either side and all 8 slots
     * of both sides clear. Slot names use 0 and 1 for the two sides.
     */
    private static void assertFreshRound(Device device, GameWorld world) {
        assertEquals(16, Ui.all(device, GameChecker.class).size);
        assertEquals(17, world.getWorld().getBodyCount());
        for (GameChecker checker : Ui.all(device, GameChecker.class)) {
            assertEquals(checker, checker.getBody().getFixtureList().first().getUserData());
        }
        assertEquals(0, world.getDestroyedChecker(RED));
        assertEquals(0, world.getDestroyedChecker(WHITE));
        for (int i = 1; i <= 8; i++) {
            assertFalse(slotChecked(device, "btn_type_0_" + i));
            assertFalse(slotChecked(device, "btn_type_1_" + i));
        }
    }

    /** Ряд, в котором стоят шашки стороны type: 1 внизу доски, 8 вверху. */
    private static int row(Device device, int type) {
        GameWorld world = device.game().getGameWorld();
        float centre = world.convertToWorld(device.game().getDisplay().SCREEN_HEIGHT / 2f);
        float square = world.convertToWorld(device.game().getDisplay().dpsToPixels(85));
        return Math.round((Ui.checker(device, type, 0).getBodyPosition().y - centre) / square + 4.5f);
    }

    /** Ход стороны: шашки сдвинулись, сбиты lostRed красных и lostWhite белых, всё остановилось. */
    private static void move(Device device, int lostRed, int lostWhite) {
        GameWorld world = device.game().getGameWorld();
        // setCurrentCount runs before the losses are added, and the single frame afterwards is
        // where the world decides whose turn follows.
        world.setCurrentCount();
        world.setIsMotion(true);
        for (int i = 0; i < lostRed; i++) world.addDestroyedChecker(RED);
        for (int i = 0; i < lostWhite; i++) world.addDestroyedChecker(WHITE);
        device.frame();
    }

    @Test
    public void matchStartedAgainKeepsSixteenLiveCheckers() throws Exception {
        Device device = Ui.duel();
        GameWorld world = device.game().getGameWorld();
        // Back key, then the no button, then three frames: the same GameWorld object must hold a
        // clean round again.
        device.back();
        device.tap(Ui.imageButton(device, "button-no"));
        device.frames(3);
        assertFreshRound(device, world);
    }

    @Test
    public void lostRoundMovesTheWinnersRowAndGivesTheLoserTheFirstMove() throws Exception {
        Device device = Ui.duel();
        GameWorld world = device.game().getGameWorld();
        // After red loses, red stands on row 1, white on row 7 and white moves. After white then
        // loses, red moves up to row 2, white stays on row 7 and red moves.
        Ui.loseRound(device, RED);
        assertEquals(1, row(device, RED));
        assertEquals(7, row(device, WHITE));
        assertEquals(WHITE, world.getCurrentType());
        assertFreshRound(device, world);

        Ui.loseRound(device, WHITE);
        assertEquals(2, row(device, RED));
        assertEquals(7, row(device, WHITE));
        assertEquals(RED, world.getCurrentType());
    }

    @Test
    public void gameEndsWhenARowPassesTheLastWithThatSideAsWinner() throws Exception {
        String[] wins = {"lbl_win_red", "lbl_win_white"};
        for (int winner : new int[] {RED, WHITE}) {
            Device device = Ui.duel();
            // 1 - winner is the other side, which relies on RED and WHITE being 0 and 1; the same
            // values index wins. Seven lost rounds must end the game with the winner's title in
            // capitals.
            for (int round = 0; round < 7; round++) Ui.loseRound(device, 1 - winner);
            assertTrue(device.screen() instanceof EndGameScreen);
            String title = device.game().getStringResource(wins[winner]).toUpperCase();
            assertNotNull(Ui.all(device, com.badlogic.gdx.scenes.scene2d.ui.Label.class, l -> title.contentEquals(l.getText())).first());
        }
    }

    @Test
    public void lastHopeGivesTheFirstMoveToTheSideAboutToLoseOncePerRound() throws Exception {
        Device device = Ui.duel();
        GameWorld world = device.game().getGameWorld();
        // Six white losses put red on row 7 with white to move, and the turn button must hand red
        // the move within two frames. Six red losses put white on row 2 with red to move.
        for (int round = 0; round < 6; round++) Ui.loseRound(device, WHITE);
        assertEquals(7, row(device, RED));
        assertEquals(WHITE, world.getCurrentType());
        device.tap(Ui.imageButton(device, "button-turn"));
        device.frames(2);
        assertEquals(RED, world.getCurrentType());

        device = Ui.duel();
        world = device.game().getGameWorld();
        for (int round = 0; round < 6; round++) Ui.loseRound(device, RED);
        assertEquals(2, row(device, WHITE));
        assertEquals(RED, world.getCurrentType());
    }

    @Test
    public void turnPassesAfterEveryMoveStepByStepAndOnlyAfterAMissOtherwise() throws Exception {
        Device device = Ui.duel();
        GameWorld world = device.game().getGameWorld();
        // Red moves first. In the default mode red's hit still passes the turn. After
        // changeStepbyStep the turn stays only when the mover hits without losing its own: white
        // hits a red and keeps it, white misses and red moves, red hits a white but loses one and
        // white moves, white loses one of its own and red moves.
        move(device, 0, 1);
        assertEquals(WHITE, world.getCurrentType());

        device.game().changeStepbyStep();
        move(device, 1, 0);
        assertEquals(WHITE, world.getCurrentType());
        move(device, 0, 0);
        assertEquals(RED, world.getCurrentType());
        move(device, 1, 1);
        assertEquals(WHITE, world.getCurrentType());
        move(device, 0, 1);
        assertEquals(RED, world.getCurrentType());
    }

    @Test
    public void onlyAForcedChangeSwapsTheFirstMoveOfANewRound() throws Exception {
        Device device = Ui.duel();
        GameWorld world = device.game().getGameWorld();
        // changeCurrentType(false) moves the turn to white mid-round. After white loses the round
        // red moves; changeCurrentType(false) then leaves red, while changeCurrentType(true) gives
        // white.
        world.changeCurrentType(false);
        assertEquals(WHITE, world.getCurrentType());
        Ui.loseRound(device, WHITE);
        assertEquals(RED, world.getCurrentType());
        world.changeCurrentType(false);
        assertEquals(RED, world.getCurrentType());
        world.changeCurrentType(true);
        assertEquals(WHITE, world.getCurrentType());
    }

    @Test
    public void checkerLeavingTheDeskIsCountedMarkedAndRemoved() throws Exception {
        Device device = Ui.duel();
        GameWorld world = device.game().getGameWorld();
        GameChecker white = Ui.checker(device, WHITE, 5);
        // The white checker is put 5 world units above the top of the world and woken, so the next
        // frame must count it as a white loss, check only the first white slot, and take it off
        // the stage and out of the world, leaving 16 bodies.
        white.getBody().setTransform(white.getBodyPosition().x, world.WORLD_HEIGHT + 5, 0);
        white.getBody().setAwake(true);
        device.frame();
        assertEquals(1, world.getDestroyedChecker(WHITE));
        assertTrue(slotChecked(device, "btn_type_1_1"));
        assertFalse(slotChecked(device, "btn_type_1_2"));
        assertFalse(Ui.all(device, GameChecker.class).contains(white, true));
        assertEquals(16, world.getWorld().getBodyCount());
    }
}
