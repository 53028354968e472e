package com.zalveto.game;

import com.zalveto.game.objects.AI;
import com.zalveto.game.objects.GameChecker;
import com.zalveto.game.objects.GameDisplay;
import com.zalveto.game.objects.GameStyles;
import com.zalveto.game.objects.GameWorld;
import com.zalveto.game.screens.ChapayScreen;
import com.zalveto.game.screens.MainScreen;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * The application root owns the assets, fonts, sounds, players and AI, and passes lifecycle events
 * to the current screen.
 */
public class ChapayGame extends ApplicationAdapter {
	// набор символов для использования в качестве шрифта
    private final static String FONT_CHARACTERS = "абвгдеёжзийклмнопрстуфхцчшщъыьэюяАБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯ" +
    		"abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789][_!$%#@|\\/?-+=()*&.;,{}\"\u00b4`'<>";
	
	// ресурс менеджер
	private ChapayAssets assets;
	
	private I18NBundle resources;
	
	/**
	 * Fonts are cached by name; "default" is the fallback in getFontByName.
	 */
	private HashMap<String, BitmapFont> collectionFont = new HashMap<String, BitmapFont>();
	
	private ChapayPlayer player_one, player_opponent;
	// текущий экран
	private 	ChapayScreen screen;
	// тип игры - для PvE
	public static final int GAME_TYPE_PVE = 0;
	// для PvP
	public static final int GAME_TYPE_PVP_local = 1;
	/**
	 * This stays at -1 until prepareBattle sets it.
	 */
	private int game_type = -1;
	// ИИ
	private AI ai;
	// игровой мир
	private GameWorld gwWorld;
	// дисплей
	private GameDisplay display;
	// обработчик показа рекламы
	private IActivityRequestHandler handlerAds;
	// звук удара
	private ArrayList<Sound> sndBlow = new ArrayList<Sound>();
	// музыка фоновая
	public Music soundMain;
	// включен или нет звук игры
	public boolean isSoundOn = false;
	// Используется ли инверсия управления
	public boolean isControlInversion = false;
	// Режим побайдной игры
	public boolean isStep = true;
	
	// конструктор
	public ChapayGame(IActivityRequestHandler handlerAds) {
		// сохраняем обработчик рекламы
		this.handlerAds = handlerAds;
	}

	/**
	 * The display must exist first, because the asset path and every font size in initFontsDef
	 * come from it.
	 */
	@Override
	public void create() {
		// экземпляр дисплея
		display = new GameDisplay();
		// ресурс менеджер
		assets = new ChapayAssets(display.getDPIcode());
		// загружаем ресурсы
		resources = I18NBundle.createBundle(Gdx.files.internal("i18n/chapaev"));
		// инициализируем шрифты
		initFontsDef();
		// создаем звук
		soundMain = Gdx.audio.newMusic(Gdx.files.internal("sounds/main.mp3"));
		// удар снастоящим звуком
		sndBlow.add(Gdx.audio.newSound(Gdx.files.internal("sounds/blow_1.mp3")));
		// playBlowSound picks one of these at random, so the list must not be empty.
		sndBlow.add(Gdx.audio.newSound(Gdx.files.internal("sounds/blow_2.mp3")));
		// главный экран
		this.setScreen(new MainScreen(this));
	}

	// установить текущий экран
	public void setScreen(ChapayScreen screen) {
		// The previous screen is only hidden, not disposed; the caller decides its lifetime.
		// Passing null leaves no current screen.
		if (this.screen != null) {
			// закрываем предыдущий
			this.screen.hide();
		}
		// сохраняем создаваемый
		this.screen = screen;
		// resize is called right after show, so the layout fits the window before the first
		// render.
		if (this.screen != null) {
			// открываем его
			this.screen.show();
			// делаем полную перекомпановку, для того, чтобы все установилось на свои места
			this.screen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		}
	}

	@Override
	public void dispose() {
		// Only the current screen is disposed here; screens replaced earlier were only hidden.
		if (screen != null) {
			screen.dispose();
		}
		assets.dispose();
		soundMain.dispose();
		if (ai != null) ai.dispose();
		// освобождаем шрифты
		for (Map.Entry<String, BitmapFont> font: collectionFont.entrySet() ) {
			font.getValue().dispose();
		}
		collectionFont.clear();
		// обнуляем массив звуков
		for (Sound snd : sndBlow) snd.dispose();
		sndBlow.clear();
		// After this, playBlowSound throws a NullPointerException.
		sndBlow = null;
	}
	
	@Override
	public void pause() {
		if (screen != null)  screen.pause();
	}
	
	@Override
	public void resume() {
		if (screen != null)  screen.resume();
	}
	
	@Override
	public void render() {
		if (screen != null) {
			// отображение
			screen.render(Gdx.graphics.getDeltaTime());
		}
	}

	@Override
	public void resize(int width, int height) {
		if (screen != null) {
			// перекомпановка размеров экрана
			screen.resize(width, height);
		}
	}
	
	// Возвращает текущий экран
	public ChapayScreen getScreen() {
		return screen;
	}
	
	// Возвращает ресурс менеджер
	public ChapayAssets getAssets() {
		return assets;
	}

	// Возвращает тип игры
	public int getGameType() {
		return game_type;
	}
	
	// Подготовка сражения
	public void prepareBattle(int type) {
		// тип игры
		game_type = type;
		// Players are created once and reused across battles. Player one is always red and the
		// opponent is always white; only the opponent's type changes per game type.
		if (player_one == null) {
			// первый игрок
			player_one = new ChapayPlayer(this);
			player_one.setType(ChapayPlayer.PLAYER_TYPE_PLAYER1);
			player_one.setSide(GameChecker.TYPE_RED);
		}
		
		// 2 игрок
		if (player_opponent==null) {
			player_opponent = new ChapayPlayer(this);
			player_opponent.setSide(GameChecker.TYPE_WHITE);

		}
		switch (game_type) {
		    // игра против компьютера
		    case GAME_TYPE_PVE:
		    	player_opponent.setType(ChapayPlayer.PLAYER_TYPE_AI);
		    	break;
		    // для побайдной игры
		    case GAME_TYPE_PVP_local:
		    	player_opponent.setType(ChapayPlayer.PLAYER_TYPE_PLAYER2);
		    	break;
		    // Any other value leaves the opponent's earlier type, or -1 on the first call.
		    default:
		    // ошибка не должно попадать в это значение
		}
	}
	
	// игрок один
	public ChapayPlayer getPlayerOne() {
		return player_one;
	}
	
	// игрок два
	public ChapayPlayer getPlayerOpponent() {
		return player_opponent;
	}
	
	// Возвращает шрифт по его имени или стандартный
	public BitmapFont getFontByName(String name) {
		// This returns null if neither the name nor "default" is in the cache.
		BitmapFont f;
		if (collectionFont.get(name)!=null) {
			// возвращаем шрифт, соответсвующий имени
			f = collectionFont.get(name);
		}
		else {
			// стандартный шрифт
			f = collectionFont.get(GameStyles.FNT_DEFAULT);
		}
		return f;
	}
	
	// Сгенерировать шрифт
	public BitmapFont generateFont(String name ,int size) {
		// FreeType - генератор символов растровых шрифтов из обычных шрифтов
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/RobotoCondensed-Bold.ttf"));
		// The requested size is scaled by the display. Reusing an existing name replaces its map
		// entry.
		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		// определяем размер шрифта
		parameter.size = display.getFontSize(size);
		// набор символов для использования в качестве шрифта
		parameter.characters = FONT_CHARACTERS;
		// smooth for shrinking
		parameter.minFilter = Texture.TextureFilter.Linear;
		// smooth for stretching
		parameter.magFilter = Texture.TextureFilter.Linear;
		// генерируем шрифт
		BitmapFont f = generator.generateFont(parameter);
		// цвет
		f.setColor(Color.WHITE);
		// освобождаем память
		generator.dispose();
		// добавляем шрифт в список
		collectionFont.put(name, f);
		return f;
	}
	
	// инициализация шрифта по умолчанию
	private void initFontsDef() {
		// базовый шрифт
		generateFont(GameStyles.FNT_DEFAULT, 28);

		// шрифт заголовка
		generateFont(GameStyles.FNT_SCREEN_CAPTION, 20);
		
		// заголовок в диалогах
		generateFont(GameStyles.FNT_INFO_CAPTION, 20);
		// текст в диалогах
		generateFont(GameStyles.FNT_INFO_TEXT, 22);
	}
	
	// установка игрового мира
	public void setGameWorld(GameWorld gwWorld) {
		this.gwWorld = gwWorld;
	}
	
	// поменять параметр проигрывания звука
	public void changeSoundOn() {
		// isSoundOn starts false, so the music plays only after the first toggle.
		isSoundOn = !isSoundOn;
		// если отключаем звук
		if (!isSoundOn) {
			soundMain.pause();
		} else {
			// включаем звук
			soundMain.play();
		}
	}
	// изменение управления
	public void changeControlInversion() {
		isControlInversion = !isControlInversion;
	}
	// изменение режима побайдной игры
	public void changeStepbyStep() {
		isStep = !isStep;
	}
	
	// Возвращает игровой мир
	public GameWorld getGameWorld() {
		return gwWorld;
	}
	
	// создание ИИ
	public void createAI() {
		// если уже создавался - чистим
		if (ai != null) ai.dispose();
		// The AI is bound to the current opponent, so prepareBattle must run first or it gets
		// null.
		ai = new AI(this, player_opponent);
	}
	
	// Задействовать ИИ
	public void runAI() {
		// createAI must have been called first.
		ai.blow();
	}
	
	// показать рекламу
	public void showAds(boolean show) {
		handlerAds.showAds(show);
	}
	
	// показ интерстициальной рекламы
	public void showInterstitialAds(){
		handlerAds.showInterstitialAds();
	}

	// возвращает символьный ресурс
	public String getStringResource(String key) {
		// I18NBundle throws MissingResourceException for a key that is not in the bundle.
		return this.resources.get(key);
	}
	
	// возвращает дисплей
	public GameDisplay getDisplay() {
		return display;
	}
	
	// прроиграть звук удара
	public void playBlowSound() {
		// рандомное значение
		Random rnd = new Random();
		// With two sounds, nextInt(2) returns 0 or 1. An empty list makes nextInt throw
		// IllegalArgumentException.
		int inx = rnd.nextInt(sndBlow.size());
		sndBlow.get(inx).play();
	}
}
