/*
 * Help screen with three tabs in a single-selection group. The first two tabs fill one wrapped
 * label with the rules or the controls text, and the third hides that label and shows a table of
 * four feature names above their descriptions. The label and the table are centred at the same
 * point, 43% up the screen, and only their visibility decides which one is seen. The screen starts
 * on the first tab, with the rules text shown and the table hidden. The back button and the
 * inherited back key both return to the screen passed in as parent.
 */
package com.zalveto.game.screens;

import com.zalveto.game.ChapayGame;
import com.zalveto.game.objects.GameStyles;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

public class HelpScreen extends ChapayScreen {
	
	private Label lHelp;
	private Label lFeature;
	/**
	 * Tab texts: index 0 holds the rules, index 1 the controls.
	 */
	private ArrayList<String> messages = new ArrayList<String>();
	private Table _table;
		
	public HelpScreen(ChapayGame game, ChapayScreen parentScreen) {		
		super(game);
		this._this = this;
		this._parentScreen = parentScreen;
    	
		// The tab listeners read messages, lHelp and _table only when clicked, so the buttons can
		// be built before those fields are filled.
		initButtons();
		
		messages.add(game.getStringResource("lbl_help1"));
		messages.add(game.getStringResource("lbl_help2"));
		
		initCaption(game.getStringResource("lbl_help"));
				
		// initTable later fetches a font by this same name through getFontByName.
		LabelStyle style = new LabelStyle(game.generateFont("help_level_1",30), Color.WHITE);
		lHelp = new Label(messages.get(0), style);
		lHelp.setWrap(true);
		lHelp.setWidth(iPXWidth*0.9f);
		lHelp.setAlignment(Align.center);
		lHelp.setPosition(iPXWidth / 2, iPXHeight * 0.43f, Align.center);
		_stage.addActor(lHelp);
				
		// Same centre as lHelp; the table starts hidden, matching the checked first tab.
		_table = initTable();
        _table.setPosition(iPXWidth / 2, iPXHeight * 0.43f, Align.center);
        _stage.addActor(_table);
	}

	private void initButtons() {
    	this.buttons.add( game.getStringResource("button_back") );
    	this.buttons.add( game.getStringResource("button_rules") );
    	this.buttons.add( game.getStringResource("button_control") );
    	this.buttons.add( game.getStringResource("button_features") );
    	    
        TextButton tbButton = new TextButton(this.buttons.get(0), getStyleTextButton(_skin, TXT_BUTTON_BLUE));
        float bgMrgn = tbButton.getHeight() * 0.7f;
        // Back button centred 0.7 of its height above the bottom edge; it disposes this screen
        // after switching to the parent.
        tbButton.setPosition(iPXWidth/2, bgMrgn, Align.center);
        tbButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.setScreen(_parentScreen);
                dispose();
            }
        });
        this._stage.addActor(tbButton);
        
        // Centre of the tab row, 150 dp below the top edge.
        float iButtonHeight = iPXHeight - game.getDisplay().dpsToPixels(150);
       	Skin skinHelp = new Skin(game.getAssets().getHelpAssets());
       	
    	// One style shared by all three tabs: unchecked tabs show the normal drawable with yellow
    	// text, and the checked tab shows the pressed drawable with white text.
    	TextButtonStyle styleCheckBtn = new TextButtonStyle();
    	styleCheckBtn.font = game.generateFont("help_level_2", 35);
    	styleCheckBtn.up = skinHelp.getDrawable("button-normal");
    	styleCheckBtn.down = skinHelp.getDrawable("button-pressed");
    	styleCheckBtn.checked = skinHelp.getDrawable("button-pressed");
    	styleCheckBtn.fontColor = Color.valueOf(GameStyles.CLR_CAPTION_YELLOW);
    	styleCheckBtn.checkedFontColor = Color.WHITE;    
        
        TextButton tbButton1 = new TextButton(this.buttons.get(1), styleCheckBtn);
        // Tabs are placed at the centre of the screen and 240 dp to either side of it.
        tbButton1.setPosition(iPXWidth / 2 - game.getDisplay().dpsToPixels(240), iButtonHeight, Align.center);
        // Checked from the start so the selected tab matches the rules text shown first.
        tbButton1.setChecked(true);
        tbButton1.setWidth(game.getDisplay().dpsToPixels(220));
        tbButton1.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {                
                // Each text tab sets both visibilities, because the previous tab may have left
                // either the label or the table showing.
                _table.setVisible(false);
                lHelp.setVisible(true);
                lHelp.setText(messages.get(0));
            }
        });

        _stage.addActor(tbButton1);
        
        TextButton tbButton2 = new TextButton(this.buttons.get(2), styleCheckBtn);
        tbButton2.setPosition(iPXWidth / 2, iButtonHeight, Align.center);
        tbButton2.setWidth(game.getDisplay().dpsToPixels(220));
        tbButton2.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {                
                _table.setVisible(false);
                lHelp.setVisible(true);
                lHelp.setText(messages.get(1));
            }
        });

        _stage.addActor(tbButton2);
        
        TextButton tbButton3 = new TextButton(this.buttons.get(3), styleCheckBtn);
        tbButton3.setPosition(iPXWidth / 2 + game.getDisplay().dpsToPixels(240), iButtonHeight, Align.center);
        tbButton3.setWidth(game.getDisplay().dpsToPixels(220));
        tbButton3.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {                
                // The features tab only swaps visibility; the label keeps whatever text it had.
                lHelp.setVisible(false);
                _table.setVisible(true);
            }
        });

        _stage.addActor(tbButton3);
                
        // The group is made only for its effect: by default it allows exactly one checked button,
        // so clicking a tab unchecks the others.
		new ButtonGroup( tbButton1, tbButton2, tbButton3 );
	}
    
    /**
     * Builds a hidden two-row table: the first row holds the four feature names in yellow and the
     * second their descriptions in white, matched by index. Each column is a fifth of the width
     * plus 30 px; on a 1280 px display that is 256 + 30 = 286 px, or 1144 px for the four columns.
     */
    private Table initTable() {
        ArrayList<String> labels = new ArrayList<String>();
        ArrayList<String> labelsInfo = new ArrayList<String>();
        labels.add(game.getStringResource("lbl_blow"));
        labels.add(game.getStringResource("lbl_scissors"));
        labels.add(game.getStringResource("lbl_traitor"));
        labels.add(game.getStringResource("lbl_captive"));
        labelsInfo.add(game.getStringResource("lbl_info1"));
        labelsInfo.add(game.getStringResource("lbl_info2"));
        labelsInfo.add(game.getStringResource("lbl_info3"));
        labelsInfo.add(game.getStringResource("lbl_info4"));

        int cnt = labels.size();
        BitmapFont font = game.getFontByName("help_level_1");
        
        Table table = new Table();
        table.setVisible(false);
        
        int iCellWidth = Math.round(iPXWidth / 5) + 30;
        for (int i=0; i<cnt ; i++) {
        	LabelStyle style = new LabelStyle(font, Color.valueOf(GameStyles.CLR_CAPTION_YELLOW));
        	 // lFeature is reused for every cell and ends up holding the last description label.
        	 lFeature = new Label(labels.get(i), style);
        	 lFeature.setWrap(true);
        	 lFeature.setWidth(iCellWidth);
        	 lFeature.setAlignment(Align.center);
             table.add(lFeature).width(iCellWidth).center();
        }
        // Starts the description row 10 px below the names; its cells are top-aligned with 10 px
        // padding, so descriptions of different lengths start at the same height.
        table.row().padTop(10);
        for (int i = 0; i < cnt; i++) {
        	LabelStyle style = new LabelStyle(font, Color.WHITE);
        	lFeature = new Label(labelsInfo.get(i), style);
        	lFeature.setWrap(true);
        	lFeature.setWidth(iCellWidth);
        	lFeature.setAlignment(Align.center);
            table.add(lFeature).width(iCellWidth).top().pad(10);
        }
        
        labels.clear();
        labelsInfo.clear();
        return table;
	}
   }
