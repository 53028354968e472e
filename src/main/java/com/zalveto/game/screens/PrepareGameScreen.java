/*
 * Sets up a battle before it starts. The constructor calls the game's prepareBattle with the
 * chosen game type, then draws a versus image, two side panels (red and white) and player labels.
 * In a game against the AI it also shows an AI label and gear image. The change button swaps the
 * sides of the two players and moves the panels to match. The fight button saves statistics,
 * creates the AI for a PVE game, opens the start screen and disposes both this screen and its
 * parent. The menu button switches back to the parent and disposes only this screen.
 */
package com.zalveto.game.screens;

import com.zalveto.game.ChapayGame;
import com.zalveto.game.objects.Database;
import com.zalveto.game.objects.GameChecker;
import com.zalveto.game.objects.GameStyles;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class PrepareGameScreen extends ChapayScreen {
    /**
     * This skin holds the prepare-screen regions, including the versus image, side avatars,
     * emblems and AI gears. It is kept as a field because both refresh methods read from it.
     */
    private Skin skinPrepare;
    private Label.LabelStyle styleSide;
    /**
     * The emblem images are kept so refreshPlayersSide can re-anchor them each time the sides
     * swap.
     */
    private Image emblRed;
    private Image emblWhite;
    /**
     * The side groups are null until the first refreshPlayersSide call builds them; later calls
     * only move them.
     */
    private Group gpRed;
    private Group gpWhite;

    public PrepareGameScreen(final ChapayGame game, ChapayScreen parentScreen, int game_type) {
        super(game);

        this._this = this;
        this._parentScreen = parentScreen;
        // prepareBattle runs before anything reads the players' sides or the game type, which
        // refreshPlayersSide and refreshGameType both do below.
        this.game.prepareBattle(game_type);

        this.initCaption(game.getStringResource("lbl_prepare"));

        styleSide = new Label.LabelStyle(this.game.getFontByName(GameStyles.FNT_INFO_CAPTION), Color.valueOf(GameStyles.CLR_CAPTION_YELLOW));

        skinPrepare = new Skin(game.getAssets().getPrepareAssets());
        Image imgVS = new Image(skinPrepare.getRegion("versus"));
        imgVS.setPosition(iPXWidth / 2, iPXHeight - iPXHeight / 4 - imgVS.getHeight() / 2, Align.center);
        _stage.addActor(imgVS);

        this.refreshPlayersSide();

        this.refreshGameType();

        this.initButtons();
    }

    private void refreshGameType(){
        // The player labels are placed once, at 20% and 80% of the width, and they never move.
        // Swapping sides moves only the red and white panels under them.
        Label PlayerName = new Label(game.getStringResource("lbl_player1"), _style);
        PlayerName.setPosition(iPXWidth * 0.2f, iPXHeight *0.25f, Align.center);
        _stage.addActor(PlayerName);

        Label PlayerName1 = new Label(game.getStringResource("lbl_player2"), _style);
        PlayerName1.setPosition(iPXWidth * 0.8f, iPXHeight * 0.25f, Align.center);

        // Only in PVE is the second label replaced with the AI text, and the gear image is placed
        // over the right-hand panel area at 70% of the height.
        if(this.game.getGameType()==ChapayGame.GAME_TYPE_PVE){
            PlayerName1.setText(game.getStringResource("lbl_ai"));
            PlayerName1.setAlignment(Align.center);
            Image imgAI = new Image(skinPrepare.getRegion("ai-gears"));
            imgAI.setPosition(iPXWidth * 0.8f, iPXHeight * 0.7f, Align.center);
            _stage.addActor(imgAI);
        }
        _stage.addActor(PlayerName1);
    }

    private void refreshPlayersSide(){
        float posXR=0;
        // Each panel is 40% of the screen wide, so the right panel starts at 60%. With a width of
        // 1000, the panels cover 0–400 and 600–1000, leaving the middle free for the centred
        // versus image.
        float posXW=iPXWidth - iPXWidth*0.4f;
        // The groups are created and added to the stage only once, so repeated calls do not add
        // duplicate actors.
        if (gpRed == null) {
            gpRed = new Group();
            gpRed.setPosition(posXR, 0);
            gpRed.setSize(iPXWidth * 0.4f, iPXHeight);
            Image PlayerAva = new Image(skinPrepare.getRegion("side-red"));
            PlayerAva.setPosition(gpRed.getWidth() / 2, gpRed.getHeight() * 0.4f,
                    Align.bottom);
            gpRed.addActor(PlayerAva);

            emblRed = new Image(skinPrepare.getRegion("emblem-red"));
            emblRed.setPosition(gpRed.getWidth() / 2, gpRed.getHeight() / 2, Align.right);
            gpRed.addActor(emblRed);

            Label PlayerSide = new Label(game.getStringResource("lbl_red"), styleSide);
            PlayerSide.setPosition(gpRed.getWidth() / 2, gpRed.getHeight() * 0.35f, Align
                    .center);
            gpRed.addActor(PlayerSide);

            _stage.addActor(gpRed);
        }

        if (gpWhite == null) {
            gpWhite = new Group();
            gpWhite.setPosition(posXW, 0);
            gpWhite.setSize(iPXWidth * 0.4f, iPXHeight);
            Image PlayerAva = new Image(skinPrepare.getRegion("side-white"));
            PlayerAva.setPosition(gpWhite.getWidth() / 2, gpWhite.getHeight() * 0.4f,
                    Align.bottom);
            gpWhite.addActor(PlayerAva);

            emblWhite = new Image(skinPrepare.getRegion("emblem-white"));
            emblWhite.setPosition(gpWhite.getWidth() / 2, gpWhite.getHeight() / 2, Align.left);
            gpWhite.addActor(emblWhite);

            Label PlayerSide = new Label(game.getStringResource("lbl_white"), styleSide);
            PlayerSide.setPosition(gpWhite.getWidth() / 2, gpWhite.getHeight() * 0.35f, Align
                    .center);
            gpWhite.addActor(PlayerSide);

            _stage.addActor(gpWhite);
        }

        // Player one's panel always goes on the left. If player one is red, red is at x = 0 and
        // white at 60%; otherwise the two swap. Each emblem's anchor flips with its panel, so the
        // emblems mirror each other across the centre.
        if (game.getPlayerOne().getSide() == GameChecker.TYPE_RED) {
            gpRed.setPosition(posXR, 0);
            gpWhite.setPosition(posXW, 0);
            emblRed.setPosition(gpRed.getWidth() / 2, gpRed.getHeight() / 2, Align.right);
            emblWhite.setPosition(gpWhite.getWidth() / 2, gpWhite.getHeight() / 2, Align.left);
        } else {
            gpRed.setPosition(posXW, 0);
            gpWhite.setPosition(posXR, 0);
            emblRed.setPosition(gpRed.getWidth() / 2, gpRed.getHeight() / 2, Align.left);
            emblWhite.setPosition(gpWhite.getWidth() / 2, gpWhite.getHeight() / 2, Align.right);
        }
    }

    /**
     * The two players' sides are swapped through the game objects, then the panels are laid out
     * again, so pressing the button twice restores the first layout.
     */
    protected void changePlayersSide() {
        int p1=game.getPlayerOne().getSide();
        int p2=game.getPlayerOpponent().getSide();

        game.getPlayerOne().setSide(p2);
        game.getPlayerOpponent().setSide(p1);

        refreshPlayersSide();

    }

    private void initButtons() {

        buttons.add(game.getStringResource("button_fight"));
        buttons.add(game.getStringResource("button_change"));
        buttons.add(game.getStringResource("button_menu"));


        TextButton tbButton = new TextButton(buttons.get(0), getStyleTextButton(_skin, TXT_BUTTON_ORANGE));
        tbButton.setWidth(BUTTON_WIDTH);
        // Rows are 1.2 button heights apart, measured down from the screen centre. For a height of
        // 100 and a screen height of 800, the fight, change and menu buttons are centred at y =
        // 400, 280 and 160.
        float btnHeight=tbButton.getHeight()*1.2f;
        tbButton.setPosition(iPXWidth / 2, iPXHeight / 2 - 0 * btnHeight, Align.center);
        tbButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Statistics are written and the connection closed before leaving.
                Database db=new Database(game);
                db.updateStatistic();
                db.closeConnection();

                // The AI is created only for PVE, after the statistics are written and before the
                // start screen is built.
                if(game.getGameType()==ChapayGame.GAME_TYPE_PVE){
                    game.createAI();
                }

                game.setScreen(new StartGameScreen(game));


                // The parent menu is disposed as well as this screen, since the battle flow does
                // not go back to it.
                _parentScreen.dispose();
                dispose();
            }
        });
        _stage.addActor(tbButton);


        TextButton tbButton1 = new TextButton(buttons.get(1), getStyleTextButton(_skin, TXT_BUTTON_BLUE));
        tbButton1.setWidth(BUTTON_WIDTH);
        tbButton1.setPosition(Math.round(iPXWidth / 2), iPXHeight / 2 - 1 * btnHeight, Align.center);
        tbButton1.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                changePlayersSide();
            }
        });
        _stage.addActor(tbButton1);

        TextButton tbButton2 = new TextButton(buttons.get(2), getStyleTextButton(_skin, TXT_BUTTON_BLUE));
        tbButton2.setWidth(BUTTON_WIDTH);
        tbButton2.setPosition(Math.round(iPXWidth / 2), iPXHeight / 2 - btnHeight * 2, Align.center);
        tbButton2.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Returning to the menu keeps the parent alive and disposes only this screen.
                game.setScreen(_parentScreen);
                dispose();
            }
        });
        _stage.addActor(tbButton2);

    }

}
