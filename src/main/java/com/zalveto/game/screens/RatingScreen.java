/*
 * Shows win statistics for the red and white sides as a grid: a header row names the columns
 * (side, an unlabelled caption column, player 1, player 2, AI), and each side gets its emblem plus
 * a nested table of fight, win, epic and win-percentage rows. The constructor builds the grid
 * through initStageTable, which opens a Database, reads both sides through getStatisticTable and
 * closes the connection before returning, so getStatisticTable only works during that call. A back
 * button returns to the parent screen and disposes this one.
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
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class RatingScreen extends ChapayScreen {
        
    /**
     * Open only while initStageTable runs and set to null afterwards, so any later use of db would
     * fail.
     */
    private Database db;
	
    ////////////////////////////////////
    // СТРОИТЕЛЬ
    ///////////////////////////////////
        
    public RatingScreen(ChapayGame game, ChapayScreen parentScreen) {
    	super(game);
    	_parentScreen = parentScreen;
    	
    	initCaption(game.getStringResource("lbl_ratink"));        
     
        // Skin over the prepare assets, used here only for the two emblem regions.
        Skin skin = new Skin(game.getAssets().getPrepareAssets()); 
        
        // The grid is added before the back button, so the button is drawn above it where they
        // overlap.
        _stage.addActor(initStageTable(skin));
        initButtons();
    }

    
    //////////////////////////////////////////////////////
    // ИНИЦИАЛИЗАЦИЯ
    //////////////////////////////////////////////////////
    
    private void initButtons() {
    	// The label is appended to the inherited buttons list and read back as entry 0, which is
    	// this label only while that list starts out empty.
    	buttons.add(game.getStringResource("button_back"));
    	
    	TextButton tbButton = new TextButton(buttons.get(0), getStyleTextButton(_skin, TXT_BUTTON_BLUE));
    	    	
        // With Align.center the point given is the button's centre; for a button 100 px high the
        // centre sits at y 70, putting its bottom edge 20 px above the screen bottom.
        float bgMrgn = tbButton.getHeight() * 0.7f;
        tbButton.setPosition(Math.round(iPXWidth / 2.0f), bgMrgn, Align.center);              
        
    	tbButton.addListener(new ClickListener() {
    		@Override
            public void clicked(InputEvent event, float x, float y) {
    			game.setScreen(_parentScreen);
    			
    			// This instance is not shown again after switching; each new RatingScreen opens
    			// the database afresh in its constructor.
    			dispose();
            }
        });
    	
    	_stage.addActor(tbButton);    	
    }
    
    private Table initStageTable(Skin skin) {
        // Must be open before either getStatisticTable call below.
        db = new Database(game);

        Table table = new Table();
        table.setFillParent(true);
       
        Image imageRed = new Image(skin.getRegion("emblem-red"));
        // The 250 dp width here and the 130 dp width below match the caption and value columns of
        // each nested stat table, so the header lines up with the numbers.
        float size = game.getDisplay().dpsToPixels(250);
        Label.LabelStyle lblStyle = new Label.LabelStyle(game.getFontByName(GameStyles.FNT_DEFAULT), Color.valueOf(GameStyles.CLR_CAPTION_BLUE));
        
        Label lblSide = new Label(game.getStringResource("lbl_side").toUpperCase(), lblStyle);
        lblSide.setAlignment(Align.center);
        // The first column takes the emblem width so the side header sits over the emblems.
        table.add(lblSide).width(imageRed.getWidth());
        
        // Empty header cell above the stat tables' row captions.
        table.add(new Label("", _style)).width(size);
        
        size = game.getDisplay().dpsToPixels(130);
        Label lblPlayer1 = new Label(game.getStringResource("lbl_player1"), lblStyle);
        lblPlayer1.setAlignment(Align.center);
        table.add(lblPlayer1).width(size);
        
        Label lblPlayer2 = new Label(game.getStringResource("lbl_player2"), lblStyle);
        lblPlayer2.setAlignment(Align.center);
        table.add(lblPlayer2).width(size);
      
        Label lblAi = new Label(game.getStringResource("lbl_ai"), lblStyle);
        lblAi.setAlignment(Align.center);
        table.add(lblAi).width(size);               
        
        table.row();                                      
       
        table.add(imageRed).width(imageRed.getWidth()).height(imageRed.getHeight()); 
        // colspan(4) lets the nested table cover the caption column and the three player columns;
        // fill stretches it to that span.
        table.add(getStatisticTable(GameChecker.TYPE_RED, imageRed)).colspan(4).fill();
        table.row();
       
        Image imageWhite = new Image(skin.getRegion("emblem-white"));
        table.add(imageWhite).width(imageWhite.getWidth()).height(imageWhite.getHeight()); 
        table.add(getStatisticTable(GameChecker.TYPE_WHITE, imageWhite)).colspan(4).fill();
        table.row();
        
        // Closed only after both sides are read; moving this earlier would break the white-side
        // call.
        db.closeConnection();
        db = null;
        
        return table;
	}
    
    private Table getStatisticTable(int type, Image image) {
    	// Rows of stat are indexed by PlayerID (AI 0, player 1, player 2); the columns follow the
    	// headers: player 1, player 2, then AI. Within a row, index 0 is wins, 1 is epic and 2 is
    	// fights. At least three rows of three entries are expected, or the indexing below throws.
    	String[][] stat = db.getPlayerStatistic(type);
    	Table _tbl = new Table();
    	
    	Label.LabelStyle lblStyle = new Label.LabelStyle(game.getFontByName(GameStyles.FNT_INFO_CAPTION), Color.valueOf(GameStyles.CLR_CAPTION_YELLOW));
    	
    	float size = game.getDisplay().dpsToPixels(250);
        // Each row pairs a right-aligned caption in the default style with three centred yellow
        // values ordered player 1, player 2, AI, which is why the stat indices run 1, 2, 0.
        Label lblTotalFight = new Label(game.getStringResource("lbl_total_fight"), _style);
        lblTotalFight.setAlignment(Align.right);
        _tbl.add(lblTotalFight).right().width(size);    
        
        Label lblFight1 = new Label(stat[1][2], lblStyle);
        lblFight1.setAlignment(Align.center);
        
        size = game.getDisplay().dpsToPixels(130);
        _tbl.add(lblFight1).width(size).center();        
        Label lblFight2 = new Label(stat[2][2], lblStyle);
        lblFight2.setAlignment(Align.center);
        _tbl.add(lblFight2).width(size).center();        
        Label lblFight3 = new Label(stat[0][2], lblStyle);
        lblFight3.setAlignment(Align.center);
        _tbl.add(lblFight3).width(size).center();
        
        
        // row() ends the current row; the height set on the cell it returns becomes the default
        // for the next row's cells, here a quarter of the emblem height.
        _tbl.row().height(image.getHeight() / 4);
        
        Label lblTotalWin = new Label(game.getStringResource("lbl_total_win"), _style);
        lblTotalWin.setAlignment(Align.right);
        size = game.getDisplay().dpsToPixels(250);
        _tbl.add(lblTotalWin).right().width(size);  
        
        Label lblWin1 = new Label(stat[1][0], lblStyle);
        lblWin1.setAlignment(Align.center);
        
        size = game.getDisplay().dpsToPixels(130);
        _tbl.add(lblWin1).width(size).center();        
        Label lblWin2 = new Label(stat[2][0], lblStyle);
        lblWin2.setAlignment(Align.center);
        _tbl.add(lblWin2).width(size).center();        
        Label lblWin3 = new Label(stat[0][0], lblStyle);
        lblWin3.setAlignment(Align.center);
        _tbl.add(lblWin3).width(size).center(); 
        
        _tbl.row().height(image.getHeight() / 4);
        
        Label lblTotalEpic = new Label(game.getStringResource("lbl_total_epic"), _style);
        lblTotalEpic.setAlignment(Align.right);
        size = game.getDisplay().dpsToPixels(250);
        _tbl.add(lblTotalEpic).right().width(size);        
        
        Label lblEpic1 = new Label(stat[1][1], lblStyle);
        lblEpic1.setAlignment(Align.center);
        
        size = game.getDisplay().dpsToPixels(130);
        _tbl.add(lblEpic1).width(size).center();        
        Label lblEpic2 = new Label(stat[2][1], lblStyle);
        lblEpic2.setAlignment(Align.center);
        _tbl.add(lblEpic2).width(size).center();        
        Label lblEpic3 =  new Label(stat[0][1], lblStyle);
        lblEpic3.setAlignment(Align.center);
        _tbl.add(lblEpic3).width(size).center(); 
        
        _tbl.row().height(image.getHeight() / 4);
        
        Label lblProbability = new Label(game.getStringResource("lbl_probability"), _style);
        lblProbability.setAlignment(Align.right);
        size = game.getDisplay().dpsToPixels(250);
        _tbl.add(lblProbability).right().width(size);        
        
        // Percentages are computed from the raw strings held in stat.
        Label lblProb1 = new Label(getProbability(stat[1]), lblStyle);
        lblProb1.setAlignment(Align.center);
        
        size = game.getDisplay().dpsToPixels(130);
        _tbl.add(lblProb1).width(size).center();        
        Label lblProb2 = new Label(getProbability(stat[2]), lblStyle);
        lblProb2.setAlignment(Align.center);
        _tbl.add(lblProb2).width(size).center();        
        Label lblProb3 = new Label(getProbability(stat[0]), lblStyle);
        lblProb3.setAlignment(Align.center);
        _tbl.add(lblProb3).width(size).center(); 
        
        _tbl.row().height(image.getHeight() / 4);      
    	
    	return _tbl;
    }

    // процент побед строки stat, как на EndGameScreen; без боёв 0%
    private String getProbability(String[] row) {
        // For wins "3" and fights "4", 3 / 4 * 100 = 75.0 rounds to 75, giving "75%"; both fields
        // must parse as numbers or parseFloat throws NumberFormatException.
        float fights = Float.parseFloat(row[2]);
        return Integer.toString(fights == 0 ? 0 : Math.round(Float.parseFloat(row[0]) / fights * 100)) + "%";
    }
    
}
