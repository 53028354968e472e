/*
 * Lets the player switch three game settings, sound, control inversion and step-by-step play,
 * shown as a four-row table of captions, icons, on/off text and switch buttons with one column per
 * setting. Each switch calls the matching change method on game and then sets its checked state to
 * the inverse of the resulting flag, so a checked switch means off. The on/off labels are fields
 * because render rewrites their text from the game flags every frame. The back button switches to
 * the parent screen without disposing this one.
 */
package com.zalveto.game.screens;

import com.zalveto.game.ChapayGame;
import com.zalveto.game.objects.GameStyles;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class SettingsScreen extends ChapayScreen {
	
	/**
	 * Text for these three is set in the constructor and refreshed in render, so it follows the
	 * flags even though the switch listeners never touch it.
	 */
	private Label lblSoundOn;
	private Label lblControlInversion;
	private Label lblStep;
	
    ////////////////////////////////////
    // СТРОИТЕЛЬ
    ///////////////////////////////////
        
    public SettingsScreen(ChapayGame game, ChapayScreen parentScreen) {
    	super(game);
    	_parentScreen = parentScreen;
    	
    	initCaption(game.getStringResource("lbl_sett"));        
    	
    	// These must be created before initSettingsTable, which adds them to the table's third
    	// row.
    	lblSoundOn = new Label(game.isSoundOn ? game.getStringResource("lbl_on") : game.getStringResource("lbl_off"), _style);
    	lblControlInversion = new Label(game.isControlInversion ? game.getStringResource("lbl_on") : game.getStringResource("lbl_off"), _style);
    	lblStep = new Label(game.isStep ? game.getStringResource("lbl_on") : game.getStringResource("lbl_off"), _style);
        
        _stage.addActor(initSettingsTable());
        initButtons();
    }
    
    //////////////////////////////////////////////////////
    // ИНИЦИАЛИЗАЦИЯ
    /////////////////////////////////////////////////////
    
    private void initButtons() {
    	buttons.add(game.getStringResource("button_back"));
    	
    	TextButton tbButton = new TextButton(buttons.get(0), getStyleTextButton(_skin, TXT_BUTTON_BLUE));
    	    	
        float bgMrgn = tbButton.getHeight() * 0.7f;
        tbButton.setPosition(Math.round(iPXWidth / 2.0f), bgMrgn, Align.center);              
        
    	tbButton.addListener(new ClickListener() {
    		@Override
            public void clicked(InputEvent event, float x, float y) {
    			// The screen is only switched away from here, not disposed.
    			game.setScreen(_parentScreen);
            }
        });
    	
    	_stage.addActor(tbButton);    	
    }
    
    private Table initSettingsTable() {
    	Table settTable = new Table();
    	settTable.setFillParent(true);
    	
    	Skin skin = new Skin(game.getAssets().getSettingsAssets());
    	
    	// All three columns take the width of the sound icon, and the two longer captions wrap
    	// within that width.
    	float cellWidth = skin.getRegion("sound").getRegionWidth();
    	
    	Label lblSound = new Label(game.getStringResource("lbl_sound"), _style);
    	lblSound.setColor(Color.valueOf(GameStyles.CLR_CAPTION_BLUE));
    	lblSound.setAlignment(Align.center);
    	settTable.add(lblSound).width(cellWidth).center();
    	
    	Label lblInversion =  new Label(game.getStringResource("lbl_inversion"), _style);
    	lblInversion.setColor(Color.valueOf(GameStyles.CLR_CAPTION_BLUE));
    	lblInversion.setAlignment(Align.center);
    	lblInversion.setWrap(true);
    	lblInversion.setWidth(cellWidth);
    	settTable.add(lblInversion).width(cellWidth).center();
    	
    	Label lblStepByStep =  new Label(game.getStringResource("lbl_stepbystep"), _style);
    	lblStepByStep.setColor(Color.valueOf(GameStyles.CLR_CAPTION_BLUE));
    	lblStepByStep.setAlignment(Align.center);
    	lblStepByStep.setWrap(true);
    	lblStepByStep.setWidth(cellWidth);
    	settTable.add(lblStepByStep).width(cellWidth).center();
    	
    	settTable.row();
    	
    	settTable.add(new Image(skin.getRegion("sound")));
    	settTable.add(new Image(skin.getRegion("inversion")));
    	settTable.add(new Image(skin.getRegion("turn-after-turn")));
    	
		settTable.row();
		
		settTable.add(lblSoundOn);
		settTable.add(lblControlInversion);
		settTable.add(lblStep);
		
		settTable.row();
		
		// Checked state is the inverse of the flag, so a checked switch shows the setting as off.
		TextButton tbSound = new TextButton("",getStyleTextButton(skin, "switch", true));
		tbSound.addListener(new ClickListener() {
    		@Override
            public void clicked(InputEvent event, float x, float y) {
    			game.changeSoundOn();
    			
    			// Setting the state from the flag after the change, instead of relying on the
    			// button's own toggle on click, keeps the switch in step with the game setting.
    			TextButton _btn = (TextButton)event.getListenerActor( );
    			_btn.setChecked(!game.isSoundOn);
            }
        });
		tbSound.setChecked(!game.isSoundOn);
		settTable.add(tbSound);
		
		TextButton tbInversion = new TextButton("",getStyleTextButton(skin, "switch", true));
		tbInversion.addListener(new ClickListener() {
    		@Override
            public void clicked(InputEvent event, float x, float y) {
    			game.changeControlInversion();
    			
    			TextButton _btn = (TextButton)event.getListenerActor( );
    			_btn.setChecked(!game.isControlInversion);
            }
        });
		tbInversion.setChecked(!game.isControlInversion);
		settTable.add(tbInversion);
		
		TextButton tbStep = new TextButton("",getStyleTextButton(skin, "switch", true));
		tbStep.addListener(new ClickListener() {
    		@Override
            public void clicked(InputEvent event, float x, float y) {
    			game.changeStepbyStep();
    			
    			TextButton _btn = (TextButton)event.getListenerActor( );
    			_btn.setChecked(!game.isStep);
            }
        });
		tbStep.setChecked(!game.isStep);
		settTable.add(tbStep);
		
		settTable.row();
    	
    	return settTable;
    }
    
    //////////////////////////////////////////////////////
    // ОТРИСОВКА
    /////////////////////////////////////////////////////
    
    @Override
    public void render(float delta) {
    	// The frame is cleared to opaque red, the background is drawn in its own batch pass, and
    	// the stage is drawn last so the widgets appear on top.
    	Gdx.gl.glClearColor(1, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        
        // Labels are updated from the flags every frame rather than from the click listeners.
        lblSoundOn.setText(game.isSoundOn ? game.getStringResource("lbl_on") : game.getStringResource("lbl_off"));
        lblControlInversion.setText(game.isControlInversion ? game.getStringResource("lbl_on") : game.getStringResource("lbl_off"));
        lblStep.setText(game.isStep ? game.getStringResource("lbl_on") : game.getStringResource("lbl_off"));
        
        _batch.begin();

        drawBackground();  
        
        _batch.end();
        
        
        // act advances actor actions and state before draw renders the stage for this frame.
        _stage.act(delta);
        _stage.draw();

    }
    
}
