/*
 * Shows the result of a finished match and records it. typeEnd picks the winning side's caption
 * and emblem, the player whose side matches it is treated as the winner, and the database is
 * updated for that winner and loser before the winner's totals are read back. A three-column table
 * then shows total fights, wins and win rate, with a row below giving the change caused by this
 * match. Two buttons start a new game or go to the main menu, and showing the screen triggers an
 * interstitial ad instead of using the banner flag.
 */
package com.zalveto.game.screens;

import com.zalveto.game.ChapayGame;
import com.zalveto.game.objects.Database;
import com.zalveto.game.objects.GameChecker;
import com.zalveto.game.objects.GameStyles;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class EndGameScreen extends ChapayScreen {
	
	private String title = "";
	/**
	 * Kept for the replay button, which calls updateStatistic before starting a new game.
	 */
	private Database db;
	
	public EndGameScreen(ChapayGame game, int typeEnd) {		
		super(game);
		this.db = new Database(game);
		this._this = this;
		String[] stat;
		
		Skin skinVictory = new Skin(game.getAssets().getVictoryAssets());
				
		Image imgSymbol;
		// Any typeEnd other than GameChecker.TYPE_RED is shown as a white win.
		if (typeEnd == GameChecker.TYPE_RED) {
			title = game.getStringResource("lbl_win_red");
			imgSymbol = new Image(skinVictory.getRegion("side-red"));
		} else {
			title = game.getStringResource("lbl_win_white");
			imgSymbol = new Image(skinVictory.getRegion("side-white"));
		}
		initCaption(title);
		
		imgSymbol.setPosition(Math.round(iPXWidth/2), Math.round(iPXHeight*0.67f), Align.center);
		_stage.addActor(imgSymbol);
		
		// The winner is whichever player's side equals typeEnd, and otherwise the opponent; in
		// both branches updateEndStatistic gets the winner first and the loser second.
		if (game.getPlayerOne().getSide() == typeEnd) {
			title = game.getPlayerOne().getTitle();
			db.updateEndStatistic(game.getPlayerOne(), game.getPlayerOpponent());		
			stat = db.getWinnerStatistic(game.getPlayerOne()); 
		} else {
			title = game.getPlayerOpponent().getTitle();
			db.updateEndStatistic(game.getPlayerOpponent(), game.getPlayerOne());		
			stat = db.getWinnerStatistic(game.getPlayerOpponent()); 
		}
		
		// Each restyling creates a new LabelStyle object instead of changing the old one, so
		// labels already built keep their font and colour.
		_style = new LabelStyle(game.getFontByName(GameStyles.FNT_SCREEN_CAPTION), Color.WHITE);
		Label label = new Label(title, this._style);
		label.setAlignment(Align.center);
		label.setPosition(Math.round(iPXWidth/2), Math.round(iPXHeight*0.47f), Align.center);
        _stage.addActor(label);
        
        Table tStat = new Table();
        
        // Three equal columns across the full width; right, centre and left alignment pull the
        // three texts toward the middle column.
        float cellWidth = iPXWidth / 3;
        
        this._style = new LabelStyle(game.getFontByName(GameStyles.FNT_DEFAULT), Color.valueOf(GameStyles.CLR_CAPTION_BLUE));
	    Label label1 = new Label(this.game.getStringResource("lbl_total_fight").toUpperCase(), this._style);
	    label1.setAlignment(Align.right);
	    tStat.add(label1).width(cellWidth);

	    Label label2 = new Label(this.game.getStringResource("lbl_total_win").toUpperCase(), this._style);
	    label2.setAlignment(Align.center);
	    tStat.add(label2).width(cellWidth);

	    Label label3 = new Label(this.game.getStringResource("lbl_probability").toUpperCase(), this._style);
	    label3.setAlignment(Align.left);
	    tStat.add(label3).width(cellWidth);
	    tStat.row();
	     
	    this._style = new LabelStyle(game.getFontByName(GameStyles.FNT_INFO_CAPTION), Color.valueOf(GameStyles.CLR_CAPTION_YELLOW));
	    // stat[2] is shown under total fights and stat[0] under wins, and the rate below divides
	    // them in that sense.
	    Label label4 = new Label(stat[2], this._style);
	    label4.setAlignment(Align.right);
	    tStat.add(label4).width(cellWidth);

	    Label label5 = new Label(stat[0], _style);
	    label5.setAlignment(Align.center);
	    tStat.add(label5).width(cellWidth);
	    
	    // Win rate as a rounded whole percent: 3 wins in 4 fights gives round(0.75 × 100) = 75.
	    int ver = Math.round( Float.parseFloat(stat[0]) / Float.parseFloat(stat[2]) * 100);
	    Label label6 = new Label(Integer.toString(ver) + "%", this._style);
	    label6.setAlignment(Align.left);
	    tStat.add(label6).width(cellWidth);
	    tStat.row();
	    
	    this._style = new LabelStyle(game.getFontByName(GameStyles.FNT_DEFAULT), Color.valueOf(GameStyles.CLR_BG_GREEN));
	    // The +1 markers and the delta below both count this match as one added fight and one
	    // added win for the winner.
	    Label label7 = new Label("+1", this._style);
	    label7.setAlignment(Align.right);
	    tStat.add(label7).width(cellWidth);

	    Label label8 = new Label("+1", _style);
	    label8.setAlignment(Align.center);
	    tStat.add(label8).width(cellWidth);
	    
	    // Change in win rate against the totals before this match: with 3 of 4 now, the old rate
	    // is 2/3 × 100 ≈ 66.67, so the delta is 75 − 66.67 = 8.33. With only one fight there is no
	    // earlier rate, and the delta stays 0.
	    float del_ver = 0;
	    if ( Float.parseFloat(stat[2]) - 1 != 0 )
		    del_ver = ver - ((Float.parseFloat(stat[0]) - 1) / (Float.parseFloat(stat[2]) - 1) * 100);
	    
	    // %.2f follows the default locale, so the decimal separator may be a comma.
	    Label label9 = new Label( String.format("%.2f", del_ver ) + "%", this._style);
	    label9.setAlignment(Align.left);
	    tStat.add(label9).width(cellWidth);
	    tStat.row();
	    
	    tStat.setPosition(Math.round(iPXWidth/2), Math.round(iPXHeight*0.33f), Align.center);        
        _stage.addActor(tStat);
                		
        initButtons();
	}

	/**
	 * Replaces the base banner call, so _isAds has no effect on this screen.
	 */
	@Override
    protected void showAds() {
    	game.showInterstitialAds();
	}
     
    /**
     * Replay sits one button height plus 0.2 heights above the menu button, which is centred 0.7
     * heights above the bottom; with a 100 px tall button the centres are at y = 190 and y = 70.
     * The height is read before setWidth, which changes only the width.
     */
    private void initButtons() {
    	this.buttons.add( game.getStringResource("button_replay") );
    	this.buttons.add( game.getStringResource("button_menu") );
    	    
        TextButton tbButton = new TextButton(this.buttons.get(0), getStyleTextButton(_skin, TXT_BUTTON_ORANGE));
        float bgMrgn = tbButton.getHeight() * 0.7f;
        float btnMrgn = tbButton.getHeight() * 0.2f;
        tbButton.setWidth(BUTTON_WIDTH);
        tbButton.setPosition(Math.round(iPXWidth/2), 1.0f * (tbButton.getHeight() + btnMrgn) + bgMrgn, Align.center);
        tbButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
            	// The statistic update runs before the new game screen is set, and this screen is
            	// disposed after the switch.
            	db.updateStatistic();
            	game.setScreen(new StartGameScreen(game));
            	dispose();
            }
        });
        this._stage.addActor(tbButton);

        tbButton = new TextButton(this.buttons.get(1), getStyleTextButton(_skin, TXT_BUTTON_BLUE));
        tbButton.setWidth(BUTTON_WIDTH);
        tbButton.setPosition(Math.round(iPXWidth/2), 0.0f * (tbButton.getHeight() + btnMrgn) + bgMrgn, Align.center);
        tbButton.addListener(new ClickListener() {
           @Override
           public void clicked(InputEvent event, float x, float y) {
           		game.setScreen(new MainScreen(game));
           		dispose();
           }
        });
        this._stage.addActor(tbButton);
	}
 }
