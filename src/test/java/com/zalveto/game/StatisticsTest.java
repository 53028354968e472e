/*
 * Drives the game through its menus on a wiped database with the Ui helpers, then reads each
 * side's row per player back through Database and the winner's figures off the end screen. Each
 * expected statistic string is wins, losses and fights.
 */
package com.zalveto.game;

import static org.junit.Assert.assertEquals;

import com.zalveto.game.device.Device;
import com.zalveto.game.objects.GameChecker;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Что пишет Database за сторону и игрока, и что из этого показывает EndGameScreen
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    private static final int RED = GameChecker.TYPE_RED;
    private static final int WHITE = GameChecker.TYPE_WHITE;

    @Test
    public void gameAndResultAreCountedForEachPlayersOwnSide() throws Exception {
        Device device = Ui.launchFresh();
        Ui.tap(device, "button_game");
        Ui.tap(device, "button_change");
        // The fight finished from the pause menu should count once: a win for the AI, which is on
        // red after button_change, and a loss for Player 1 on white.
        Ui.fight(device);
        Ui.finishBattle(device);
        assertEquals("1 0 1", Ui.statistic(device, RED, ChapayPlayer.PLAYER_TYPE_AI));
        assertEquals("0 1 1", Ui.statistic(device, WHITE, ChapayPlayer.PLAYER_TYPE_PLAYER1));
        // Player 2 took no part, so both of its sides stay at zero. So do the sides that Player 1
        // and the AI did not play.
        for (int side : new int[] {RED, WHITE}) {
            assertEquals("0 0 0", Ui.statistic(device, side, ChapayPlayer.PLAYER_TYPE_PLAYER2));
        }
        assertEquals("0 0 0", Ui.statistic(device, RED, ChapayPlayer.PLAYER_TYPE_PLAYER1));
        assertEquals("0 0 0", Ui.statistic(device, WHITE, ChapayPlayer.PLAYER_TYPE_AI));
    }

    @Test
    public void endShowsTheWinRateAndItsChangeSinceTheLastFight() throws Exception {
        Device device = Ui.duel();
        // Red loses seven rounds of eight checkers each, which gives the one loss expected below.
        // The second duel gives the one win.
        for (int round = 0; round < 7; round++) Ui.loseRound(device, RED);

        Ui.tap(device, "button_menu");
        Ui.tap(device, "button_duel");
        Ui.fight(device);
        Ui.finishBattle(device);
        assertEquals("1 1 2", Ui.statistic(device, RED, ChapayPlayer.PLAYER_TYPE_PLAYER1));
        // The winner has 1 win in 2 fights, which is 50%, up from 0 of 1. So the changes are +1
        // fight, +1 win and 50.00%.
        assertEquals("2 1 50% +1 +1 50.00%", Ui.endFigures(device));
    }

    @Test
    public void replayCountsItsFightAndPrepareMenuCountsNone() throws Exception {
        Device device = Ui.launchFresh();
        Ui.tap(device, "button_game");
        Ui.tap(device, "button_menu");
        // Leaving the preparation screen through button_menu records no fight.
        assertEquals("0 0 0", Ui.statistic(device, RED, ChapayPlayer.PLAYER_TYPE_PLAYER1));
        assertEquals("0 0 0", Ui.statistic(device, WHITE, ChapayPlayer.PLAYER_TYPE_AI));

        Ui.tap(device, "button_duel");
        Ui.fight(device);
        Ui.finishBattle(device);
        Ui.tap(device, "button_replay");
        Ui.waitTurnBanner(device);
        Ui.finishBattle(device);
        assertEquals("2 0 2", Ui.statistic(device, RED, ChapayPlayer.PLAYER_TYPE_PLAYER1));
        assertEquals("0 2 2", Ui.statistic(device, WHITE, ChapayPlayer.PLAYER_TYPE_PLAYER2));
        // The rate was 100% at 1 of 1 and is still 100% at 2 of 2 after the replay, so its change
        // is 0.00%.
        assertEquals("2 2 100% +1 +1 0.00%", Ui.endFigures(device));
    }
}
