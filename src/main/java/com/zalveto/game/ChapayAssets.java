package com.zalveto.game;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.HashMap;

/** Class for fill assets parameters and create objects
 * 
 * Достаем элементы атласа.
 * 
 */
public class ChapayAssets {
	// диалог "Помощь"
	public static final String help_atlas = "help-atlas.pack";
	// диалог "Настройки"
	public static final String settings_atlas = "settings-atlas.pack";
	// диалог "Выход"
	public static final String exit_atlas = "exit-atlas.pack";
	// логотип Zalveto Games
	public static final String zalveto_games_logo = "zalveto-games-logo.png";
	// эталонный фон экрана
	public static final String background_screen = "background-screen.png";
	// шашечки
	public static final String background_squares = "background-squares.png";
	// кнопки
	public static final String buttons_atlas = "buttons-atlas.pack";
	// главный экран
	public static final String main_atlas = "main-atlas.pack";
	// экран предподготовки
	public static final String prepare_atlas = "prepare-atlas.pack";
	// игровое поле
	public static final String battle_desk = "battle-desk.png";
	// курсор хода красного
	public static final String battle_turn_red = "battle-turn-red.png";
	// курсор хода белого
	public static final String battle_turn_white = "battle-turn-white.png";
	// фишки
	public static final String battle_atlas = "battle-atlas.pack";
	// победа / проигрыш
	public static final String victory_atlas = "victory-atlas.pack";
	// Менеджер
	private AssetManager manager;
	// список элементов
	private HashMap<String, AssetDescriptor> assets;
	// путь к картинкам
	private String imagesPath = "images/";
	
	/** Конструктор
	 * 
	 * @param imagesPath - доп. часть пути к изображениям, зависит от DPI
	 */
    public ChapayAssets(String imagesPath) {
    	// Assets are loaded on demand through one manager; a file name maps to one descriptor in
    	// assets, cached on first request.
    	this.manager = new AssetManager();
    	this.assets = new HashMap<String, AssetDescriptor>();
    	// если передан доп путь
    	if (imagesPath.length() > 0) {
    		// A non-empty subfolder is added with a trailing slash, so "hdpi" gives
    		// "images/hdpi/". An empty string keeps "images/", and null throws a
    		// NullPointerException.
    		this.imagesPath += imagesPath + "/";
    	}
    }
    
    /** Возвращает полный путь к файлу изображения
     * 
     * Путь зависит от используемого устройства.
     * 
     * @param fileName Имя файла изображения.
     * 
     * @return Строку полного пути к файлу
     */
	private String getImagePath(String fileName) {
		return imagesPath + fileName;
	}
	
	/** Возвращает атлас текстур
	 * 
	 * @param fileName - имя пакета текстур
	 * 
	 * @return загруженный атлас
	 */
	public TextureAtlas getAtlas(String fileName) {
		// The cache is keyed by file name only, so each file must be requested through either
		// getAtlas or getTexture, never both.
		AssetDescriptor<TextureAtlas> descriptor = assets.get(fileName);
		// если не определена
		if (descriptor == null) {
			// определяем
			descriptor = new AssetDescriptor<TextureAtlas>(getImagePath(fileName), TextureAtlas.class);
			// добавляем в список
			assets.put(fileName, descriptor);
		}
		// ожидаем загрузку
		prepare(descriptor);
		// The load has finished by now, so get does not fail with a not-loaded error.
		return manager.get(descriptor);
	}
	
	/** Возвращает текстуру
	 * 
	 * @param fileName - имя файла текстуры
	 * 
	 * @return загруженная текстура
	 */
	public Texture getTexture(String fileName) {
		AssetDescriptor<Texture> descriptor = assets.get(fileName);
		// если не определена
		if (descriptor == null) {
			// определяем
			descriptor = new AssetDescriptor<Texture>(getImagePath(fileName), Texture.class);
			// добавляем в список
			assets.put(fileName, descriptor);
		}
		// ожидаем загрузку
		prepare(descriptor);
		return manager.get(descriptor);
	}
	
	/**
	 * This blocks until everything queued in the manager is loaded. The first request for a file
	 * stalls the calling thread, and later requests return at once.
	 */
	private void prepare(AssetDescriptor descriptor) {
		// если не загружена
		if (!manager.isLoaded(descriptor.fileName)) {
			// The check is by path, so a file already loaded through the same path is not queued
			// again.
			manager.load(descriptor);
		}
		manager.finishLoading();
	}

	public Texture getZalvetoGamesLogo() {
		return getTexture(zalveto_games_logo);
	}
	
	public Texture getBackgroundScreen() {
		return getTexture(background_screen);
	}
	
	public Texture getBackgroundSquares() {
		return getTexture(background_squares);
	}

	public TextureAtlas getButtonsAssets() {
		return getAtlas(buttons_atlas);
	}
	
	public TextureAtlas getMainAssets() {
		return getAtlas(main_atlas);
	}
	
	public TextureAtlas getPrepareAssets() {
		return getAtlas(prepare_atlas);
	}
	
	public Texture getBattleDesk() {
		return getTexture(battle_desk);
	}
	
	public Texture getBattleTurnRed() {
		return getTexture(battle_turn_red);
	}
	
	public Texture getBattleTurnWhite() {
		return getTexture(battle_turn_white);
	}
	
	public TextureAtlas getBattleAssets() {
		return getAtlas(battle_atlas);
	}
	
	public TextureAtlas getSettingsAssets() {
		return getAtlas(settings_atlas);
	}
	
	public TextureAtlas getHelpAssets() {
		return getAtlas(help_atlas);
	}

	public TextureAtlas getExitAssets() {
		return getAtlas(exit_atlas);
	}
	
	public TextureAtlas getVictoryAssets() {
		return getAtlas(victory_atlas);
	}

	public void dispose() {
		// обнуляем
		for (AssetDescriptor descriptor : assets.values()) {
			// Every cached file is unloaded before the manager is disposed. After this call the
			// instance cannot load assets again.
			manager.unload(descriptor.fileName);
		}
		assets.clear();
		manager.dispose();
	}
}
