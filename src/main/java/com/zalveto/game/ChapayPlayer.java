package com.zalveto.game;

/** Class for fill player parameters
 * 
 * Игрок.
 * 
 */
public class ChapayPlayer {
	// тип игрока
	// бот
	public static final int PLAYER_TYPE_AI = 0;
	// человек
	public static final int PLAYER_TYPE_PLAYER1 = 1;
	// оппонент
	public static final int PLAYER_TYPE_PLAYER2 = 2;
	// тип
	private int type = -1;
	// сторона
	private int side = -1;
	// направление поля
	private int desk_direction = -1;
    /**
     * This is used only to look up localized player titles.
     */
    private final ChapayGame game;

	
	public ChapayPlayer(ChapayGame game) {
        this.game = game;
    }
    
    // Установить тип игрока
	public void setType(int type) {
		this.type = type;
	}
	
	// Возвращает тип игрока
	public int getType() {
		return type;
	}
	
	// Установка стороны игрока
	public void setSide(int side) {
		this.side = side;
	}
	
	// Возвращает сторону игрока
	public int getSide() {
		return side;
	}
	
	// Установка направления отображения поля
	public void setDeskDirection(int direction) {
		// The value stays at -1 until it is set.
		desk_direction = direction;
	}
	
	// Возвращает направленность поля
	public int getDeskDirection() {
		return desk_direction;
	}
	
	// Возвращает название игрока
	public String getTitle() {
		String title;
		// A type that was never set (-1) falls to lbl_noname.
		switch (type) { 
		    case PLAYER_TYPE_AI: title = game.getStringResource("lbl_ai"); break;
		    case PLAYER_TYPE_PLAYER1: title = game.getStringResource("lbl_player1"); break;
		    case PLAYER_TYPE_PLAYER2: title =game.getStringResource("lbl_player2"); break;
		    default: title =game.getStringResource("lbl_noname");
		}
		return title;
	}
}
