/*
 * Builds the pause overlay shown during a battle: an emblem for the side whose turn it is, a tip
 * heading with one of five tips picked at random, and a column of buttons. Resume switches back to
 * the parent screen, which is the battle passed in, and then disposes this overlay; finish opens
 * the end-game screen with TYPE_RED and also disposes the overlay. The settings and help icons
 * pass this overlay as their parent, so they return to the pause screen. The exit icon closes the
 * application.
 */
package com.zalveto.game.screens;

import com.zalveto.game.ChapayGame;
import com.zalveto.game.objects.GameChecker;
import com.zalveto.game.objects.GameStyles;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.Random;

public class PauseScreen extends ChapayScreen {
    /**
     * This list holds the five localised tips; the constructor fills it and draws one tip from it.
     */
    private ArrayList<String> messages = new ArrayList<String>();

    public PauseScreen(final ChapayGame game, ChapayScreen parentScreen) {
        super(game);

        this._this = this;
        this._parentScreen = parentScreen;
        this.initCaption(game.getStringResource("lbl_pause"));

        Skin skin = new Skin(game.getAssets().getBattleAssets());

        Image imgSide;

        // The emblem follows the game world's current type: TYPE_RED shows the red emblem, and any
        // other value shows the white one.
        if (game.getGameWorld().getCurrentType() == GameChecker.TYPE_RED) {
            imgSide = new Image(skin.getRegion("emblem-red"));
        } else {
            imgSide = new Image(skin.getRegion("emblem-white"));
        }
        // The emblem is centred at 80% of the screen height, shifted down by a third of its own
        // height.
        imgSide.setPosition(iPXWidth / 2, iPXHeight * 0.8f - imgSide.getHeight()/3, Align.center);
        _stage.addActor(imgSide);

        Label.LabelStyle styleAdvice = new Label.LabelStyle(this.game.getFontByName(GameStyles.FNT_INFO_TEXT), Color.WHITE);
        Label label = new Label(game.getStringResource("lbl_tip"), styleAdvice);
        label.setPosition(iPXWidth / 2, iPXHeight * 0.6f, Align.center);
        _stage.addActor(label);

        messages.add(game.getStringResource("lbl_mess1"));
        messages.add(game.getStringResource("lbl_mess2"));
        messages.add(game.getStringResource("lbl_mess3"));
        messages.add(game.getStringResource("lbl_mess4"));
        messages.add(game.getStringResource("lbl_mess5"));

        Random rnd = new Random();
        // nextInt(size) returns 0 to 4 here, so each of the five tips can be chosen, with equal
        // chance.
        int inx = rnd.nextInt(messages.size());

        Label.LabelStyle styleAdvice1 = new Label.LabelStyle(this.game.getFontByName(GameStyles.FNT_INFO_CAPTION), Color.valueOf(GameStyles.CLR_CAPTION_BLUE));
        // getY is the bottom edge of the heading label, which is centred at 60% of the height. The
        // tip's top edge is 10 units above that edge, and its text wraps downward from there.
        float top = label.getY() + 10;
        Label label1 = new Label(messages.get(inx), styleAdvice1);
        label1.setWrap(true);
        // Wrapping needs a fixed width; 90% of the screen keeps a 5% margin on each side once the
        // label is centred.
        label1.setWidth(iPXWidth * 0.9f);
        label1.setAlignment(Align.top);
        label1.setPosition(iPXWidth / 2, top, Align.top);
        _stage.addActor(label1);

        this.initButtons();
    }

    protected void initButtons() {
        buttons.add(game.getStringResource("button_resume"));
        buttons.add(game.getStringResource("button_finish"));

        TextButton tbButton = new TextButton(buttons.get(0), getStyleTextButton(_skin, TXT_BUTTON_ORANGE));

        float bgMrgn = tbButton.getHeight() * 0.7f;
        float btnMrgn = tbButton.getHeight() * 0.15f;

        tbButton.setWidth(BUTTON_WIDTH);
        // The column uses three rows: resume in row 2, finish in row 1 and the icon row in row 0.
        // For a height of 100, bgMrgn is 70 and btnMrgn is 15, so the centres are 300, 185 and 70.
        tbButton.setPosition(iPXWidth / 2, bgMrgn + (tbButton.getHeight() + btnMrgn) * 2, Align.center);
        tbButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The parent screen is shown again first, and then this overlay is disposed, since
                // resuming never returns to it.
                game.setScreen(_parentScreen);
                dispose();
            }
        });
        _stage.addActor(tbButton);


        TextButton tbButton1 = new TextButton(buttons.get(1), getStyleTextButton(_skin, TXT_BUTTON_BLUE));
        tbButton1.setWidth(BUTTON_WIDTH);
        tbButton1.setPosition(iPXWidth / 2, bgMrgn + (tbButton1.getHeight() + btnMrgn) * 1, Align.center);
        tbButton1.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.setScreen(new EndGameScreen(game, GameChecker.TYPE_RED));
                dispose();
            }
        });
        _stage.addActor(tbButton1);


        Skin logoSkin = new Skin(game.getAssets().getMainAssets());
        // Each icon style is built by hand from an up drawable and a matching "-down" drawable, so
        // the icon changes while it is pressed.
        ImageButton.ImageButtonStyle imgButtonStyle = new ImageButton.ImageButtonStyle();
        imgButtonStyle.up = logoSkin.getDrawable("button-settings");
        imgButtonStyle.down = logoSkin.getDrawable("button-settings-down");

        ImageButton ibButton = new ImageButton(imgButtonStyle);
        // The three icons span the width of the button column. Settings is left-aligned to the
        // column's left edge, help is centred, and exit is right-aligned to the right edge. With a
        // screen width of 800 and BUTTON_WIDTH 400, those anchors are at x = 200, 400 and 600.
        ibButton.setPosition(iPXWidth / 2 - BUTTON_WIDTH / 2, bgMrgn + (tbButton1.getHeight() + btnMrgn) * 0, Align.left);
        ibButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.setScreen(new SettingsScreen(game, _this));
            }
        });
        _stage.addActor(ibButton);

        ImageButton.ImageButtonStyle imgButtonStyle1 = new ImageButton.ImageButtonStyle();
        imgButtonStyle1.up = logoSkin.getDrawable("button-help");
        imgButtonStyle1.down = logoSkin.getDrawable("button-help-down");
        ImageButton ibButton1 = new ImageButton(imgButtonStyle1);
        ibButton1.setPosition(iPXWidth / 2, bgMrgn + (tbButton1.getHeight() + btnMrgn) * 0, Align.center);
        ibButton1.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.setScreen(new HelpScreen(game, _this));
            }
        });
        _stage.addActor(ibButton1);

        ImageButton.ImageButtonStyle imgButtonStyle2 = new ImageButton.ImageButtonStyle();
        imgButtonStyle2.up = logoSkin.getDrawable("button-exit");
        imgButtonStyle2.down = logoSkin.getDrawable("button-exit-down");
        ImageButton ibButton2 = new ImageButton(imgButtonStyle2);
        ibButton2.setPosition(iPXWidth / 2 + BUTTON_WIDTH / 2, bgMrgn + (tbButton1.getHeight() + btnMrgn) * 0, Align.right);
        ibButton2.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Gdx.app.exit();
            }
        });
        _stage.addActor(ibButton2);

    }
}
