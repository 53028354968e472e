/*
 * Runs a zero-gravity Box2D world with a static sensor box over the desk, places checker actors on
 * the stage and decides whose turn it is. The constructor converts screen sizes to world units,
 * caches sprites and arrow and front regions, builds the desk, installs the contact listener and
 * sets each side's starting row. startGame clears and refills both rows from infoCheckers.
 * checkGame moves a row when one side has lost every checker, and opens the end screen once a row
 * runs off the board. Otherwise checkCurrentType passes the turn once every checker has stopped,
 * while hasContact sounds each colliding pair once per move.
 */
package com.zalveto.game.objects;

import com.zalveto.game.ChapayGame;
import com.zalveto.game.listeners.GameCheckerListener;
import com.zalveto.game.listeners.GameContactListener;
import com.zalveto.game.screens.EndGameScreen;
import com.zalveto.game.screens.StartGameScreen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.MassData;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Owns the Box2D world, the checkers on the desk and the turn state. Sizes are kept in world
 * units, where 1 m is 100 px times the display density.
 */
public class GameWorld {

    /** Collected array of checker objects */
    private Array<GameChecker> gcCheckers = new Array<GameChecker>();

    /** Number of destroyed checkers on current round */
    private int[] destroyCheckers = new int[2];

    /** Game state flags */
    public boolean isLastHope;
    /**
     * isResume is only ever cleared, by startGame. isLastHope is set by startGame and consumed by
     * checkCurrentType. isNewGame blocks the non-forced turn change right after a round restarts.
     * isMotion is set through setIsMotion and cleared by checkCurrentType once all checkers are
     * still.
     */
    public boolean isResume;
    private boolean isNewGame;
    private boolean isMotion;

    /** Checker counts remembered at the start of the current move */
    private int countRed = 8;
    /**
     * Both counts are refreshed by setCurrentCount as 8 minus the destroyed count.
     * checkCurrentType compares them with the live counts to learn what the last move knocked off.
     */
    private int countWhite = 8;

    /** Current attack type */
    private int currentType = 0;

    /** Per-type checker info: row position, row step and number of checkers */
    private int[][] infoCheckers = new int[2][3];

    /** Current checkers */
    private GameChecker gcChecker;

    /** Checker selected for the attack */
    private GameChecker attackChecker;

    /** Map of textures */
    private HashMap<String,TextureRegion> textureCache;

    /** Screen objects */
    private StartGameScreen sgScreen;
    private ChapayGame game;
    private Camera ocCam;

    /** Sizes of screen 1m = 100px */
    public float WORLD_WIDTH;
    public float WORLD_HEIGHT;
    /**
     * SIZE_SQUARE is one desk cell of 85 dp and SIZE_RADIUS is 40 dp, both in world units.
     */
    private float SIZE_SQUARE;
    private float SIZE_RADIUS;

    /** Size of battle desk */
    private float DESK_SIZE;
    private float DESK_PAD;
    private float DESK_BORDER;

    /** Arrow angle */
    private float arrowAngle;

    /** Keys of checker pairs whose contact has already been sounded */
    private ArrayList<String> contactsHash = new ArrayList<String>();

    /** Current world */
    private World world;

    /** Main checker sprite configuration */
    private Sprite sprCheckerRed;
    private Sprite sprCheckerWhite;
    private GameRayCastCallback callBack;


    public GameWorld(final ChapayGame game, final StartGameScreen sgScreen){
        this.game = game;
        this.sgScreen = sgScreen;

        // Everything is converted before it reaches Box2D. With density 1, an 850 px wide screen
        // gives a WORLD_WIDTH of 8.5.
        this.WORLD_WIDTH = convertToWorld(game.getDisplay().SCREEN_WIDTH);
        this.WORLD_HEIGHT = convertToWorld(game.getDisplay().SCREEN_HEIGHT);
        this.SIZE_SQUARE = convertToWorld(game.getDisplay().dpsToPixels(85));
        this.SIZE_RADIUS = convertToWorld(game.getDisplay().dpsToPixels(40));

        // Zero gravity, with bodies allowed to sleep.
        this.world = new World(new Vector2(0, 0), true);
        Texture BattleDesk = game.getAssets().getBattleDesk();
        this.DESK_SIZE = convertToWorld(BattleDesk.getHeight());
        // The desk is centred vertically, so half of the leftover screen height lies above it.
        this.DESK_PAD = convertToWorld( (game.getDisplay().SCREEN_HEIGHT - BattleDesk.getHeight()) / 2.0f);
        this.DESK_BORDER = convertToWorld(game.getDisplay().dpsToPixels(10));

        Skin skin =  new Skin(game.getAssets().getBattleAssets());
        this.sprCheckerRed = new Sprite (skin.getRegion("checker-red"));
        this.sprCheckerWhite = new Sprite(skin.getRegion("checker-white"));
        textureCache = new HashMap<String,TextureRegion>();
        textureCache.put("txtArrow" + Integer.toString(GameChecker.TYPE_RED), skin.getRegion("arrow-red"));
        textureCache.put("txtArrow" + Integer.toString(GameChecker.TYPE_WHITE), skin.getRegion("arrow-white"));
        textureCache.put("checkerFront" + Integer.toString(GameChecker.TYPE_RED), skin.getRegion("front-red"));
        textureCache.put("checkerFront" + Integer.toString(GameChecker.TYPE_WHITE), skin.getRegion("front-white"));

        // init reads DESK_SIZE, DESK_BORDER, SIZE_SQUARE and world, so it must run after they are
        // set.
        init();
        game.setGameWorld(this);
        world.setContactListener(new GameContactListener(this));

        // Each row holds the row index, the row step and the checker count. Red starts on row 1
        // and white on row 8, each with step 1 and 8 checkers.
        infoCheckers[GameChecker.TYPE_RED][0] = 1;
        infoCheckers[GameChecker.TYPE_RED][1] = 1;
        infoCheckers[GameChecker.TYPE_RED][2] = 8;

        infoCheckers[GameChecker.TYPE_WHITE][0] = 8;
        infoCheckers[GameChecker.TYPE_WHITE][1] = 1;
        infoCheckers[GameChecker.TYPE_WHITE][2] = 8;

        currentType = GameChecker.TYPE_RED;
        callBack = new GameRayCastCallback(this);
    }

    /** Returns current world */
    public World getWorld() {
        return world;
    }

    /** Initializes battle desk */
    public void init () {
        PolygonShape poly = new PolygonShape();
        // Half-extent of the sensor box: half the desk, less the border, less half a cell. With
        // density 1 and an 850 px desk this is 4.25 - 0.1 - 0.425 = 3.725. Being a sensor, it
        // reports contacts without pushing checkers.
        float hs = DESK_SIZE/2 - DESK_BORDER - SIZE_SQUARE * 0.5f;
        poly.setAsBox(hs, hs);
        FixtureDef fxtDef = new FixtureDef();
        fxtDef.shape = poly;
        fxtDef.isSensor = true;
        fxtDef.friction = 0.5f;
        BodyDef bddDef = new BodyDef();
        bddDef.type = BodyDef.BodyType.StaticBody;
        bddDef.position.set(WORLD_WIDTH / 2, WORLD_HEIGHT / 2);
        bddDef.awake = true;
        bddDef.gravityScale = 0.0f;
        Body bdBox = getWorld().createBody(bddDef);
        MassData msData = new MassData();
        bdBox.setMassData(msData);
        bdBox.createFixture(fxtDef);
        poly.dispose();
    }

    /**
     * Destroys each checker's body and removes its actor from the stage. After each removal, i and
     * n are reset because remove() shrinks the actor array being walked.
     */
    protected void clearCheckers() {
        gcCheckers.clear();
        Array<Actor> actors = sgScreen.getStage().getActors();
        for (int i = 0, n = actors.size; i < n; i++) {
            Actor actor = actors.get(i);
            if (actor instanceof GameChecker) {
                gcChecker = (GameChecker) actor;
                gcChecker.getBody().setActive(false);
                world.destroyBody(gcChecker.getBody());
                gcChecker.remove();
                i=0;
                n = actors.size;
            }
        }
    }

    public void fillCheckers(Integer type, Integer direction, Integer cnt, Integer rowNumber) {

        // The eight checkers sit at startX + i cells, which centres them horizontally: i = 0 is
        // 3.5 cells left of centre and i = 7 is 3.5 cells right. Rows map the same way, so row 1
        // is 3.5 cells below centre and row 8 is 3.5 cells above.
        float startX = convertToWorld(game.getDisplay().SCREEN_WIDTH / 2.0f) - 3.5f * SIZE_SQUARE;
        float startY = convertToWorld(game.getDisplay().SCREEN_HEIGHT / 2.0f) + (rowNumber - 4.5f) * SIZE_SQUARE;

        for (int i = 0; i < cnt; i++) {
            Vector2 vct2Position = new Vector2(i * SIZE_SQUARE + startX, startY);
            gcChecker = new GameChecker(this, vct2Position, type, direction);
            gcChecker.addListener(new GameCheckerListener(gcChecker));
            game.getScreen().getStage().addActor(gcChecker);
            gcCheckers.add(gcChecker);
        }
    }

    /** Releases resources */
    public void dispose() {
        textureCache.clear();
        gcCheckers.clear();
        contactsHash.clear();
        // Frees the native Box2D world. Bodies held by checkers must not be used afterwards.
        world.dispose();
    }

    /** Returns sprite of checker */
    public Sprite getCheckerSprite(Integer type) {
        Sprite sprite;
        // Type 0 selects the red sprite and 1 the white one. Any other value falls back to red.
        switch (type) {
            case 0: sprite = sprCheckerRed;break;
            case 1: sprite = sprCheckerWhite;break;
            default: sprite = sprCheckerRed;
        }
        return sprite;
    }
    
    /** Returns texture instance by name */
    public TextureRegion getTextureByName (String name) {
        return textureCache.get(name);
    }

    /**
     * Post-increment returns the count before this checker is added, so the first call returns 0.
     * type must be 0 or 1, or the array index throws.
     */
    public int addDestroyedChecker(int type) {
        return destroyCheckers[type]++;
    }

    public int getDestroyedChecker(int type) {
        return destroyCheckers[type];
    }

    public float convertToWorld(float val) {
        // Example: with density 1.5, 300 px becomes 300 / 150 = 2 world units.
        return val / (100.0f * getDisplay().getDensity());
    }

    /**
     * Inverse of convertToWorld: with density 1.5, 2 world units become 300 px.
     */
    public float convertToScreen(float val) {
        return 100.0f * getDisplay().getDensity() * val;
    }

    /**
     * Starts a round. Destroyed counts go to zero, both sides are rebuilt on their current rows,
     * and the sixteen buttons btn_type_<type>_<1..8> are unchecked.
     */
    public void startGame(){

        isResume = false;
        isLastHope = true;
        destroyCheckers[GameChecker.TYPE_RED] = 0;
        destroyCheckers[GameChecker.TYPE_WHITE] = 0;

        clearCheckers();

        fillCheckers(GameChecker.TYPE_RED, GameChecker.TYPE_DIRECTION_UP, 8, infoCheckers[GameChecker.TYPE_RED][0]);
        fillCheckers(GameChecker.TYPE_WHITE, GameChecker.TYPE_DIRECTION_DOWN, 8, infoCheckers[GameChecker.TYPE_WHITE][0]);

        for (int i = 1; i<= 8; i++) {
            sgScreen.setButtonChecked("btn_type_" + Integer.toString(GameChecker.TYPE_WHITE) + "_" + Integer.toString(i), false);
            sgScreen.setButtonChecked("btn_type_" + Integer.toString(GameChecker.TYPE_RED) + "_" + Integer.toString(i), false);
        }
    }

    /** Check end of current game */
    public boolean checkGame() {

        // Returns true only when an end screen was opened. A round restart without an end still
        // returns false after checkCurrentType runs.
        boolean result = true;
        if (destroyCheckers[GameChecker.TYPE_RED] == infoCheckers[GameChecker.TYPE_RED][2]) {
            // Red lost every checker, so white's row moves one step toward red. If the rows then
            // coincide, red's row is pushed back one further.
            infoCheckers[GameChecker.TYPE_WHITE][0]--;
            if (infoCheckers[GameChecker.TYPE_WHITE][0] == infoCheckers[GameChecker.TYPE_RED][0]) {
                infoCheckers[GameChecker.TYPE_RED][0]--;
            }
            currentType = GameChecker.TYPE_WHITE;
            startGame();
            isNewGame = true;
        }

        if (destroyCheckers[GameChecker.TYPE_WHITE] == infoCheckers[GameChecker.TYPE_WHITE][2]) {
            // White lost every checker, so red advances. Example: red on row 7 and white on row 8
            // gives red 8, which equals white, so white becomes 9. The check below then sees 8 + 1
            // > 8 and ends the game for red.
            infoCheckers[GameChecker.TYPE_RED][0]++;
            if (infoCheckers[GameChecker.TYPE_WHITE][0] == infoCheckers[GameChecker.TYPE_RED][0]) {
                infoCheckers[GameChecker.TYPE_WHITE][0]++;
            }
            currentType = GameChecker.TYPE_RED;
            startGame();
            isNewGame = true;
        }

        if (infoCheckers[GameChecker.TYPE_RED][0] + infoCheckers[GameChecker.TYPE_RED][1] > 8) {
            game.setScreen(new EndGameScreen(game, GameChecker.TYPE_RED));
        }
        else if (infoCheckers[GameChecker.TYPE_WHITE][0] - infoCheckers[GameChecker.TYPE_WHITE][1] < 1) {
            // Here the winner is taken from gcChecker, the checker last touched by fillCheckers or
            // clearCheckers.
            game.setScreen(new EndGameScreen(game, gcChecker.getType()));
        }
        else {
            checkCurrentType();
            result = false;
        }
        return result;
    }


    /*********************************************************************
    * Methods to get information about current game objects and flags    *
    **********************************************************************/

    public StartGameScreen getScreen() {
        return sgScreen;
    }

    public int getCurrentType() {
        return currentType;
    }

    public void setCurrentType(Integer type) {
        currentType = type;
    }

    public String getCurrentTypeLabel() {
        return currentType == GameChecker.TYPE_RED ? game.getStringResource("lbl_red_atack") : game.getStringResource("lbl_white_atack");
    }

    public void setCurrentCount() {
        // Snapshot taken before a move, so checkCurrentType can tell which side lost checkers
        // during it.
        countRed = 8 - destroyCheckers[GameChecker.TYPE_RED];
        countWhite = 8 - destroyCheckers[GameChecker.TYPE_WHITE];
    }

    public boolean isSleeping () {
        // True only when every checker's linear velocity is exactly zero, and true when there are
        // no checkers. Clearing contactsHash lets the same pairs sound again on the next move.
        boolean result = true;
        for (GameChecker gcCheckr : gcCheckers) {
            result &= gcCheckr.getBody().getLinearVelocity().len() == 0;
            if(!result) break;
        }
        if (result) contactsHash.clear();
        return result;
    }

    public void checkCurrentType() {
        // When red has reached row 7, or white row 2, the turn goes to the other side once.
        // isLastHope then stays false until startGame sets it again.
        if (infoCheckers[GameChecker.TYPE_RED][0] == 7 && isLastHope) {
            currentType = GameChecker.TYPE_WHITE;
            isLastHope = false;
        } else if (infoCheckers[GameChecker.TYPE_WHITE][0] == 2 && isLastHope) {
            currentType = GameChecker.TYPE_RED;
            isLastHope = false;
        } else {
            boolean isSleep = isSleeping();
            // In step mode the turn always alternates after movement stops. Otherwise the attacker
            // keeps the turn only if it lost none of its own and knocked off at least one
            // opponent. Example: red moves with countRed 8 and countWhite 8, then white loses one.
            // Red is still 8 and white is now 7, so neither condition holds and red shoots again.
            if (game.isStep) {
                if (isMotion && isSleep) {
                    changeCurrentType(true);
                    isMotion = false;
                }
            } else {
                if (isMotion && isSleep) {
                    if (currentType == GameChecker.TYPE_RED) {
                        if (countRed != (8 - destroyCheckers[GameChecker.TYPE_RED]) || countWhite == (8 - destroyCheckers[GameChecker.TYPE_WHITE])) {
                            changeCurrentType(false);
                            isNewGame = false;
                        }
                    } else {
                        if (countWhite != (8 - destroyCheckers[GameChecker.TYPE_WHITE]) || countRed == (8 - destroyCheckers[GameChecker.TYPE_RED])) {
                            changeCurrentType(false);
                            isNewGame = false;
                        }
                    }
                    isMotion = false;
                }
            }
        }
    }

    public void changeCurrentType(boolean force) {
        // A non-forced flip is skipped right after a round restart, since checkGame already chose
        // the side. attackChecker is cleared either way.
        if (force || !isNewGame) {
            currentType = currentType == GameChecker.TYPE_RED ? GameChecker.TYPE_WHITE : GameChecker.TYPE_RED;
        }
        attackChecker = null;
    }

    public void setIsMotion(boolean val) {
        this.isMotion = val;
    }

    public boolean getIsMotion() {
        return this.isMotion;
    }

    public Camera getCamera() {
        return ocCam;
    }

    public void setCamera(Camera ocCam) {
        this.ocCam = ocCam;
    }

    public GameRayCastCallback getRayCallBack(){
        return callBack;
    }

    public void setAttackChecker(GameChecker checker) {
        attackChecker = checker;
    }

    public GameChecker getAttackChecker() {
        return this.attackChecker;
    }

    public float getArrowAngle() {
        return arrowAngle;
    }

    public void setArrowAngle(float val) {
        arrowAngle = val;
    }

    public GameDisplay getDisplay() {
        return game.getDisplay();
    }

    public float getSizeRadius() {
        // These getters convert stored world sizes back to pixels for drawing.
        return convertToScreen(SIZE_RADIUS);
    }

    public float getDeskSize() {
        return convertToScreen(DESK_SIZE);
    }

    public float getDeskPad() {
        return convertToScreen(DESK_PAD);
    }

    public void hasContact(GameChecker checkerA, GameChecker checkerB) {

        if (game.isSoundOn) {
            // The key joins both hash codes in argument order, so (A, B) and (B, A) are separate
            // keys. Keys are only recorded while sound is on.
            String key = Integer.toString(checkerA.hashCode()) + Integer.toString(checkerB.hashCode());
            if (!contactsHash.contains(key)) {
                game.playBlowSound();
                contactsHash.add(key);
            }
        }
    }

    public ChapayGame getGame() {
        return this.game;
    }
}
