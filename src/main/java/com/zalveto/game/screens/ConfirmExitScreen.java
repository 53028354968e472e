/*
 * Asks the player to confirm leaving the app. A caption, a side image, a question and a second
 * hint line are stacked from the upper middle of the screen, and two image buttons at the bottom
 * either exit the application or return to the screen that opened this one. The opener is kept in
 * _parentScreen, so the inherited back-key handling also returns there.
 */
package com.zalveto.game.screens;

import com.zalveto.game.ChapayGame;
import com.zalveto.game.objects.GameStyles;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class ConfirmExitScreen extends ChapayScreen {

	public ConfirmExitScreen(ChapayGame game, final ChapayScreen parentScreen) {
        super(game);
        _imgBackground = game.getAssets().getBackgroundScreen();
    	// Setting a parent keeps the inherited back-key handler from opening another confirmation
    	// screen on top of this one.
    	_this = this;
    	_parentScreen = parentScreen;
    	
    	// Separate skin holding the side image and the yes/no button regions.
    	Skin skin = new Skin(game.getAssets().getExitAssets());
    	
    	initCaption(game.getStringResource("lbl_exit"));

        Image imgSide = new Image(skin.getRegion("side-red"));
        imgSide.setPosition(iPXWidth / 2, iPXHeight * 0.65f, Align.center);
        _stage.addActor(imgSide);
        
        // Bottom edge of the centred image; the question label is centred on it.
        float top = imgSide.getY();
        
        LabelStyle styleAdvice = new LabelStyle(this.game.getFontByName(GameStyles.FNT_INFO_CAPTION), Color.WHITE);
        Label label = new Label(game.getStringResource("lbl_confirm_exit"), styleAdvice);
        label.setWrap(true);
        label.setWidth(iPXWidth*0.5f);
        label.setAlignment(Align.center);
        label.setPosition(iPXWidth / 2, top, Align.center);
        _stage.addActor(label);
        
        LabelStyle styleAdvice1 = new LabelStyle(this.game.getFontByName(GameStyles.FNT_INFO_TEXT), Color.valueOf(GameStyles.CLR_CAPTION_BLUE));        	
        // The hint is centred one label height plus 5 px below the question's bottom: with the
        // question's bottom at 300 and its height 40, the hint's centre is at y = 255.
        top = label.getY()-label.getHeight()-5;
        label = new Label(game.getStringResource("lbl_call"), styleAdvice1);
        label.setWrap(true);
        label.setWidth(iPXWidth*0.5f);
        label.setAlignment(Align.center);
        label.setPosition(iPXWidth / 2, top, Align.center);
        _stage.addActor(label);
        
        initButtons(skin);
        
    }

	protected void initButtons(Skin skin) {
		ImageButton imgBtn = new ImageButton(getStyleImageButton(skin, "button-yes"));
        // Both buttons are centred 0.7 button heights above the bottom and shifted half a width
        // plus 0.3 heights from the middle, which leaves a gap of 0.6 heights between them; for
        // 200x100 buttons on a 1280 px screen the centres are at x = 510 and 770, y = 70.
        float bgMrgn = imgBtn.getHeight() * 0.7f;
        float btnMrgn = imgBtn.getHeight() * 0.3f;
        imgBtn.setPosition(iPXWidth / 2 - imgBtn.getWidth() / 2 - btnMrgn, bgMrgn, Align.center);
        imgBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
            	Gdx.app.exit();
            }
        });
        _stage.addActor(imgBtn);
        imgBtn = new ImageButton(getStyleImageButton(skin, "button-no"));
        imgBtn.setPosition(iPXWidth / 2 + imgBtn.getWidth() / 2 + btnMrgn, bgMrgn, Align.center);
        imgBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
            	// Returns to the screen passed in; this screen is not disposed here.
            	game.setScreen(_parentScreen);
            }
        });
        _stage.addActor(imgBtn);
	}
    	
 }
