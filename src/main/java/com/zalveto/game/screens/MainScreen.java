/*
 * Builds the main menu: a logo block at the top, two text buttons that start a game against the AI
 * or a local duel, and a row of icon buttons for settings, help and ratings, plus an exit button
 * in the bottom-right corner. The constructor lays out the logo first and the buttons second, then
 * starts the looping menu music if sound is enabled. Each click listener replaces the current
 * screen with a new screen and passes this menu as the parent, so those screens can switch back to
 * it.
 */
package com.zalveto.game.screens;

import com.zalveto.game.ChapayGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class MainScreen extends ChapayScreen {

    public MainScreen(ChapayGame game) {
        super(game);

        // The listeners below are anonymous classes, where `this` means the listener, so they
        // reach this screen through _this.
        this._this = this;
        this._isAds = false;

        // The logo is built before the buttons, and a Stage draws actors in the order they are
        // added, so the buttons draw over the logo artwork wherever they overlap.
        this.initLogo();
        this.initButtons();

        // The music plays only when sound is on; looping is set before play so the track repeats
        // instead of stopping after one pass.
        if (game.isSoundOn) {
            game.soundMain.setLooping(true);
            game.soundMain.play();
        }
    }

    private void initLogo() {
        Texture logo = game.getAssets().getZalvetoGamesLogo();
        logo.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Image imgStudioLogo = new Image(logo);
        // The studio logo is centred horizontally, and its centre is half its height plus 20 units
        // below the top edge, which leaves a 20-unit gap above it.
        imgStudioLogo.setPosition(iPXWidth / 2, iPXHeight - (imgStudioLogo.getHeight() / 2 + 20), Align.center);
        _stage.addActor(imgStudioLogo);

        Skin logoSkin = new Skin(game.getAssets().getMainAssets());
        Image logoBg = new Image(logoSkin.getRegion("logo-background"));
        logoBg.setPosition(iPXWidth / 2, iPXHeight - logoBg.getHeight() / 2, Align.center);
        // The background region is added after the studio logo, so it draws on top of it where the
        // two overlap.
        _stage.addActor(logoBg);
        Image logoNm = new Image(logoSkin.getRegion("logo-name"));
        logoNm.setPosition(iPXWidth / 2, iPXHeight * 0.4f, Align.center);
        _stage.addActor(logoNm);
    }

    private void initButtons() {
        buttons.add(game.getStringResource("button_game"));
        buttons.add(game.getStringResource("button_duel"));

        TextButton tbButton = new TextButton(buttons.get(0), getStyleTextButton(_skin, TXT_BUTTON_ORANGE));
        // Both margins scale with the button's default height. For a height of 100, bgMrgn is 70
        // and btnMrgn is 20, and the same two values also place the icon row below.
        float bgMrgn = tbButton.getHeight() * 0.7f;
        float btnMrgn = tbButton.getHeight() * 0.2f;
        tbButton.setWidth(BUTTON_WIDTH);
        // Slot 1 of the column: for a height of 100 the centre is 70 + (100 + 20) * 1 = 190, so
        // this button sits one row above the duel button.
        tbButton.setPosition(Math.round(iPXWidth / 2), bgMrgn + (tbButton.getHeight() + btnMrgn) * 1, Align.center);
        tbButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // GAME_TYPE_PVE goes to prepareBattle. PrepareGameScreen treats it as a
                // game against the AI.
                game.setScreen(new PrepareGameScreen(game, _this, ChapayGame.GAME_TYPE_PVE));
            }
        });
        _stage.addActor(tbButton);


        TextButton tbButton1 = new TextButton(buttons.get(1), getStyleTextButton(_skin, TXT_BUTTON_ORANGE));
        tbButton1.setWidth(BUTTON_WIDTH);
        // Slot 0: the centre is at bgMrgn, which is 70 for a height of 100.
        tbButton1.setPosition(Math.round(iPXWidth / 2), bgMrgn + (tbButton1.getHeight() + btnMrgn) * 0, Align.center);
        tbButton1.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.setScreen(new PrepareGameScreen(game, _this, ChapayGame.GAME_TYPE_PVP_local));
            }
        });
        _stage.addActor(tbButton1);

        Skin logoSkin = new Skin(game.getAssets().getMainAssets());
        ImageButton ibButton = new ImageButton(getStyleImageButton(logoSkin, "button-settings"));
        // The icon buttons share the bottom row at y = bgMrgn, and slot i has its centre at bgMrgn
        // + (icon width + btnMrgn) * i. With a 90-unit icon and the margins above, the x positions
        // are 70, 180 and 290.
        ibButton.setPosition(bgMrgn + (ibButton.getWidth() + btnMrgn) * 0, bgMrgn, Align.center);
        ibButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.setScreen(new SettingsScreen(game, _this));
            }
        });
        _stage.addActor(ibButton);

        ImageButton ibButton1 = new ImageButton(getStyleImageButton(logoSkin, "button-help"));
        ibButton1.setPosition(bgMrgn + (ibButton1.getWidth() + btnMrgn) * 1, bgMrgn, Align.center);
        ibButton1.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.setScreen(new HelpScreen(game, _this));
            }
        });
        _stage.addActor(ibButton1);

        ImageButton ibButton2 = new ImageButton(getStyleImageButton(logoSkin, "button-ratings"));
        ibButton2.setPosition(bgMrgn + (ibButton2.getWidth() + btnMrgn) * 2, bgMrgn, Align.center);
        ibButton2.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.setScreen(new RatingScreen(game, _this));
            }
        });
        _stage.addActor(ibButton2);

        ImageButton ibButton3 = new ImageButton(getStyleImageButton(logoSkin, "button-exit"));
        // The exit button mirrors the left margin: its centre is bgMrgn in from the right edge and
        // bgMrgn up from the bottom.
        ibButton3.setPosition(iPXWidth - bgMrgn, bgMrgn, Align.center);
        ibButton3.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Gdx.app.exit();
            }
        });
        _stage.addActor(ibButton3);
    }
}
