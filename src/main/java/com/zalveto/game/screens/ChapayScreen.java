/*
 * Base screen for the game's menus: the constructor reads the display size, builds a pixel-sized
 * camera for a SpriteBatch, a FillViewport stage, the shared button skin and a default label
 * style, and subclasses then add actors to _stage in their own constructors. Each frame, render
 * clears the screen, draws the background textures through the batch and then acts and draws the
 * stage on top. show makes the stage the input processor and installs the back-key handling, which
 * switches to _parentScreen or to a new ConfirmExitScreen. dispose frees the batch and the stage.
 */
package com.zalveto.game.screens;

import com.zalveto.game.ChapayGame;
import com.zalveto.game.ChapayStage;
import com.zalveto.game.objects.GameStyles;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.ArrayList;

/**
 * Base screen: owns a SpriteBatch and a stage sized to the display in pixels, and subclasses add
 * actors in their constructors. The back key opens _parentScreen, or a ConfirmExitScreen when no
 * parent is set.
 */
public class ChapayScreen implements Screen {
    /**
     * Subclasses set this to themselves; the back-key listener passes it to ConfirmExitScreen as
     * the screen to return to.
     */
    public ChapayScreen _this;
    /**
     * Passed to game.showAds by showAds, which show calls each time the screen is shown; a
     * subclass that overrides showAds can ignore it.
     */
    protected boolean _isAds = true;                // необходимость рекламы
    /**
     * When non-null, releasing the back key switches to this screen instead of opening a
     * ConfirmExitScreen.
     */
    protected ChapayScreen _parentScreen = null;    // родительский экран

    /**
     * Skin region base names for getStyleTextButton, which also looks up the same name with a
     * "-down" suffix for the pressed state.
     */
    public String TXT_BUTTON_ORANGE = "button-orange";
    public String TXT_BUTTON_BLUE = "button-blue";

    /**
     * Button captions that subclasses add in their initButtons and read back by index; dispose
     * empties the list.
     */
    public ArrayList<String> buttons = new ArrayList<String>();
    
    /**
     * Display size in pixels, used as the world size of both the camera and the stage viewport, so
     * positions are given in screen pixels.
     */
    public float iPXWidth;
    public float iPXHeight;
    /**
     * Default text-button size: 240 by 73 dp, converted to pixels by the display.
     */
    public float BUTTON_WIDTH;
    public float BUTTON_HEIGHT;

    // Переменные класcа
    final ChapayGame game;
    public SpriteBatch _batch;
    public Texture _imgBackground;
    public Texture _imgBackgroundSquares;
    protected Camera _cam;
    public ChapayStage _stage;
    public Skin _skin;
    public LabelStyle _style;
    
    public ChapayScreen(final ChapayGame game){
    	// Sets libGDX logging to debug for the whole application each time any screen is built.
    	Gdx.app.setLogLevel( Application.LOG_DEBUG );
    	
    	iPXWidth = game.getDisplay().SCREEN_WIDTH;
        iPXHeight = game.getDisplay().SCREEN_HEIGHT;       
        BUTTON_WIDTH = game.getDisplay().dpsToPixels(240);
        BUTTON_HEIGHT = game.getDisplay().dpsToPixels(73);
        
    	this.game = game;
    	this._batch = new SpriteBatch();
        this._imgBackground = game.getAssets().getBackgroundScreen();
        this._imgBackgroundSquares = game.getAssets().getBackgroundSquares();
        // Centring the camera on half the width and height puts world (0,0) at the bottom-left
        // corner; for a 1280x720 display the position is (640, 360). This camera only drives the
        // batch that draws the background.
        this._cam = new OrthographicCamera(iPXWidth, iPXHeight);      
        this._cam.position.set(iPXWidth / 2.0f, iPXHeight / 2.0f, 0); 
    	this._cam.update();   	    	
    	       
    	// The stage has its own viewport of the same pixel size; resize updates that viewport, not
    	// _cam.
    	Viewport viewport = new FillViewport(iPXWidth, iPXHeight);
		this._stage = new ChapayStage(viewport);
		
		// Shared skin holding the orange and blue button regions used with getStyleTextButton.
		this._skin = new Skin(game.getAssets().getButtonsAssets());
		this._style = new LabelStyle(this.game.getFontByName(GameStyles.FNT_DEFAULT), Color.WHITE);
    }

	/**
	 * Adds an upper-cased caption centred horizontally, with its centre 73 dp below the top edge;
	 * with a 720 px display and 73 px of padding the centre is at y = 647.
	 */
	protected void initCaption(String captionTxt) {
		LabelStyle style = new LabelStyle(game.getFontByName(GameStyles.FNT_SCREEN_CAPTION), Color.WHITE);
		Label label = new Label(captionTxt.toUpperCase(), style);
		float pad = game.getDisplay().dpsToPixels(73);
		label.setPosition(Math.round(iPXWidth/2), Math.round(iPXHeight-pad), Align.center);
        label.setAlignment(Align.center);

        _stage.addActor(label);
	}

	public Stage getStage() {
		return this._stage;
	}
	
	public TextButtonStyle getStyleTextButton(Skin skin, String regionName) {
		return getStyleTextButton(skin, regionName, false);
	}
	
	/**
	 * The skin must hold both regionName and regionName + "-down"; in checked mode the pressed
	 * drawable also marks the checked state, so a checked button keeps looking pressed.
	 */
	public TextButtonStyle getStyleTextButton(Skin skin, String regionName, boolean isCheckedMode) {
		TextButtonStyle buttonStyle = new TextButtonStyle();
        buttonStyle.font = game.getFontByName(GameStyles.FNT_DEFAULT);
        buttonStyle.up = skin.getDrawable(regionName);
        buttonStyle.down = skin.getDrawable(regionName+"-down");
        if(isCheckedMode)
        	buttonStyle.checked = skin.getDrawable(regionName+"-down");
        			
		return buttonStyle;
	}

    /**
     * Same up/down lookup as getStyleTextButton but without a font, for image-only buttons.
     */
    public ImageButtonStyle getStyleImageButton(Skin skin, String regionName) {
        ImageButtonStyle buttonStyle = new ImageButtonStyle();
        buttonStyle.up = skin.getDrawable(regionName);
        buttonStyle.down = skin.getDrawable(regionName+"-down");

        return buttonStyle;
    }
	
	@Override
    public void render(float delta) {		    		
    	// Order: clear, draw the background through _batch, then act and draw the stage, so stage
    	// actors appear over the background.
    	this._cam.update();
    	this._batch.setProjectionMatrix(this._cam.combined);
    	
    	Gdx.gl.glClearColor(0.075f, 0.114f, 0.2f, 1.0f);
    	Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    	
    	this._batch.begin();
    	this.drawBackground();

    	this._batch.end();
    	
    	this._stage.act(delta);
    	this._stage.draw();
    }

    /**
     * The full-screen background is stretched to the display size with blending off. Blending is
     * switched back on before the squares texture, which is drawn at its own size and centred
     * horizontally on the bottom edge; a 1280 px wide display and a 512 px texture give x = 384.
     */
    protected void drawBackground() {
    	this._batch.disableBlending();
    	this._batch.draw(this._imgBackground, 0, 0, iPXWidth, iPXHeight);
    	this._batch.enableBlending();
    	this._batch.draw(this._imgBackgroundSquares, iPXWidth / 2.0f - this._imgBackgroundSquares.getWidth() / 2.0f, 0);
    }
      
    protected void refreshFPSinfo() {
    }

    protected void showAds() {
        game.showAds(_isAds);
    }
        
	@Override
	public void resize(int width, int height) {
		// Passing true recentres the stage camera on the viewport after a size change.
		this._stage.getViewport().update(width, height, true);
	}
	
	@Override
	public void show() {		
		Gdx.input.setInputProcessor(_stage);
		// Catching the back key keeps the platform from handling it, so the stage listener below
		// receives it; hide turns this off again.
		Gdx.input.setCatchBackKey(true);
		
		// keyDown only consumes the key and the switch happens on release in keyUp, so one press
		// changes screens once.
		this._stage.setSysKeysListener(new ChapayStage.SysKeysListener() {
			@Override
			public boolean keyDown (int keycode) {
				return true; // по умолчанию при нажатии на BACK или MENU обрабатываем события здесь
			}
			
			@Override
			public boolean keyUp (int keycode) {
				// нажатие на кнопку возвращения сработает, только если экран не переопределяет данный метод
				ChapayScreen screen = _parentScreen != null ? _parentScreen : new ConfirmExitScreen(game, _this);
				// A new ConfirmExitScreen is built on each release and receives _this as its
				// parent, so its "no" button leads back here.
				game.setScreen(screen);
				
				return true;
			}
		});
		
		this.showAds();
	}
	
	@Override
	public void hide() {
		// Only the back-key catch is undone; the input processor is left as it is.
		Gdx.input.setCatchBackKey(false);
	}

	@Override
    public void pause() {}

	@Override
	public void resume() {}

	@Override
    public void dispose() {
		// Frees the batch and stage built in the constructor, so the screen must not be rendered
		// afterwards.
		buttons.clear();

		_batch.dispose();
		_stage.dispose();
	}
}
