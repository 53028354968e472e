/*
 * Runs a match screen for a two-colour checker game: a side panel for each colour, a brief turn
 * banner, and a per-frame update of the Box2D world drawn under the stage. The constructor builds
 * the panels and banners first, then creates the GameWorld, passing it this screen, and registers
 * it with the game. Each render removes checkers queued through addInActiveChecker, moves every
 * checker actor to its body's position, refreshes counters and the banner, and draws the stage. It
 * then asks the world whether the match is over and, in player-versus-AI mode, lets the AI act.
 */
package com.zalveto.game.screens;

import com.zalveto.game.ChapayGame;
import com.zalveto.game.objects.GameChecker;
import com.zalveto.game.objects.GameStyles;
import com.zalveto.game.objects.GameWorld;
import com.zalveto.game.objects.GameWorldRenderer;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;

public class StartGameScreen extends ChapayScreen {

    private GameWorld gwWorld;
    private GameWorldRenderer renderer;
    /**
     * Scratch reference reused as the loop variable in both render loops.
     */
    private GameChecker gcChecker;

    /**
     * Shown in the red panel but filled from getDestroyedChecker(TYPE_WHITE); lblSymbol_white
     * likewise shows the red count.
     */
    private Label lblSymbol_red;
    private Label lblSymbol_white;
    /**
     * Both this label and currentTypeButton are created only in the white panel branch of
     * playerTable, yet render and refreshTurnGroup use them every frame.
     */
    private Label lblCurrentType;
    private ImageButton currentTypeButton;

    private Group turnRed;
    private Group turnWhite;

    /**
     * Keys are the indicator names from playerTable: "btn_type_1_1" to "btn_type_1_8" in the red
     * panel and "btn_type_0_1" to "btn_type_0_8" in the white one.
     */
    private HashMap<String, TextButton> buttonCache = new HashMap<String, TextButton>();
    private Array<GameChecker> inActiveChecker = new Array<GameChecker>();

    /**
     * Sentinel for no banner shown yet, so the first refreshTurnGroup normally shows the opening
     * side's banner.
     */
    private int turnLast = -1;

    private Skin battleSkin;

    public StartGameScreen(final ChapayGame game) {
        super(game);
        _this = this;
        _isAds = false;
        // The skin must exist before battleTable, because playerTable reads its drawables and
        // regions.
        battleSkin = new Skin(game.getAssets().getBattleAssets());
        _stage.addActor(battleTable());
        initTurns();

        // The world is created after the UI, so labels and indicator buttons already exist when it
        // receives this screen.
        gwWorld = new GameWorld(this.game, this);
        game.setGameWorld(gwWorld);

        renderer = new GameWorldRenderer(_batch, gwWorld);
        gwWorld.setCamera(_cam);
    }

    @Override
    public void show() {
        super.show();
        // The pause button sets isResume, so returning from PauseScreen continues the match
        // instead of starting a new one.
        if (!gwWorld.isResume) {
            gwWorld.startGame();
        }
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        renderer.render(delta);

        gwWorld.setAttackChecker(null);

        // Queued checkers are destroyed here rather than when they are reported, because Box2D
        // does not allow destroying bodies while the world is locked during a step or contact
        // callback.
        int cnt = inActiveChecker.size;
        int i;
        for (i = 0; i < cnt; i++) {
            gcChecker = inActiveChecker.get(i);
            Body bdBody = gcChecker.getBody();
            bdBody.setActive(false);

            gwWorld.getWorld().destroyBody(bdBody);
            gcChecker.remove();
            gcChecker = null;
        }

        // Emptying the queue ensures each body is destroyed only once.
        inActiveChecker.clear();

        // Only GameChecker actors are synced; other stage actors such as the tables and banners
        // keep their own positions.
        Array<Actor> gcCheckers = getStage().getActors();
        cnt = gcCheckers.size;

        for (i = 0; i < cnt; i++) {
            if (gcCheckers.get(i) instanceof GameChecker) {
                gcChecker = (GameChecker) gcCheckers.get(i);
                gcChecker.setPosition(gcChecker.getBodyPosition());
            }
        }

        _cam.update();
        _batch.setProjectionMatrix(_cam.combined);

        _batch.begin();
        drawBackground();
        _batch.end();


        // Counters are rewritten every frame from the world, so they need no separate update when
        // a checker is lost.
        lblSymbol_red.setText(Integer.toString(gwWorld.getDestroyedChecker(GameChecker.TYPE_WHITE)));
        lblSymbol_white.setText(Integer.toString(gwWorld.getDestroyedChecker(GameChecker.TYPE_RED)));


        lblCurrentType.setText(gwWorld.getCurrentTypeLabel());
        // Runs before act so a newly added banner starts its action sequence in this same frame.
        refreshTurnGroup();
        _stage.act(delta);
        _stage.draw();

        if (gwWorld.checkGame()) {
            dispose();
        }

        // The AI gets its move only after the frame is drawn, and only in player-versus-AI mode.
        if (game.getGameType() == ChapayGame.GAME_TYPE_PVE) {
            game.runAI();
        }
    }

    @Override
    public void dispose() {
        gwWorld.dispose();
        renderer.dispose();
        buttons.clear();
        _batch.dispose();
        _stage.dispose();
    }

    /**
     * Names missing from buttonCache are ignored silently.
     */
    public void setButtonChecked(String name, boolean set) {
        if (buttonCache.get(name) != null) {
            buttonCache.get(name).setChecked(set);
        }
    }

    public void addInActiveChecker(GameChecker gcChecker) {
        this.inActiveChecker.add(gcChecker);
    }

    private void initTurns() {
        // The font is registered under "battle-turn" here because getTurnGroup fetches it by that
        // name.
        game.generateFont("battle-turn", 32);
        turnRed = getTurnGroup(game.getAssets().getBattleTurnRed(), GameChecker.TYPE_RED);
        turnWhite = getTurnGroup(game.getAssets().getBattleTurnWhite(), GameChecker.TYPE_WHITE);
    }

    /**
     * Builds a square group the height of the screen, centred on it, with the emblem at its centre
     * and two centred labels above. With a 400 px emblem, the attack caption sits 148 px above
     * centre (0.37 × 400) and the side name 40 px above (0.1 × 400).
     */
    private Group getTurnGroup(Texture texture, int type) {
        String text;
        if (type == GameChecker.TYPE_RED) {
            text = game.getStringResource("lbl_red_atack");
        } else {
            text = game.getStringResource("lbl_white_atack");
        }

        Group turnGrp = new Group();
        turnGrp.setSize(iPXHeight, iPXHeight);
        turnGrp.setPosition(iPXWidth / 2f, iPXHeight / 2f, Align.center);

        // Linear filtering keeps the emblem smooth when the banner is drawn scaled.
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        Image emblem = new Image(texture);
        emblem.setPosition(turnGrp.getWidth() / 2, turnGrp.getHeight() / 2, Align.center);
        turnGrp.addActor(emblem);

        Label.LabelStyle lblStyle = new Label.LabelStyle(game.getFontByName("battle-turn"), Color.valueOf(GameStyles.CLR_CAPTION_BLUE));
        Label turn = new Label(game.getStringResource("lbl_atack"), lblStyle);
        turn.setPosition(turnGrp.getWidth() / 2, (turnGrp.getHeight() / 2 + (emblem.getHeight() * .37f)), Align.center);
        turnGrp.addActor(turn);

        Label.LabelStyle lblStyle1 = new Label.LabelStyle(game.getFontByName(GameStyles.FNT_INFO_TEXT), Color.WHITE);
        Label turn1 = new Label(text, lblStyle1);
        turn1.setPosition(turnGrp.getWidth() / 2, (turnGrp.getHeight() / 2 + (emblem.getHeight() * .1f)), Align.center);
        turnGrp.addActor(turn1);
        return turnGrp;
    }

    private void refreshTurnGroup() {
        int turnCurrent = gwWorld.getCurrentType();
        // The banner is shown only when the turn changes, not on every frame.
        if (turnLast != turnCurrent) {
            turnLast = turnCurrent;
            Group grpCurrent;

            if (turnCurrent == GameChecker.TYPE_RED) {
                grpCurrent = turnRed;
            } else {
                grpCurrent = turnWhite;
            }

            // Checked means red's turn, which shows the "button-empty-red" drawable; unchecked
            // shows "button-empty-white".
            currentTypeButton.setChecked((turnCurrent == GameChecker.TYPE_RED));
            // Dropping leftover actions stops an unfinished earlier sequence from hiding or
            // removing the group partway through the new one.
            grpCurrent.getActions().clear();

            _stage.addActor(grpCurrent);
            // The banner stays fully visible for 0.7 s, fades over 0.5 s, then removes itself, so
            // it is re-added on each turn change.
            grpCurrent.addAction(Actions.sequence(Actions.show(), Actions.alpha(1f), Actions.delay(0.7f),
                    Actions.fadeOut(.5f), Actions.hide(), Actions.removeActor(grpCurrent)));
        }
    }

    private Table battleTable() {
        Table tbl = new Table();
        tbl.setFillParent(true);
        Image imgBattle = new Image(game.getAssets().getBattleDesk());

        // Each side column gets half the space left by the desk; for example, a 1280 px screen and
        // an 800 px desk give two 240 px columns.
        float width = (iPXWidth - imgBattle.getWidth()) / 2;

        tbl.add(playerTable(GameChecker.TYPE_RED, battleSkin, width)).width(width);
        tbl.add(imgBattle).width(imgBattle.getWidth()).height(imgBattle.getHeight());
        tbl.add(playerTable(GameChecker.TYPE_WHITE, battleSkin, width)).width(width);

        return tbl;
    }

    /**
     * Type 0 builds the red panel and 1 the white panel; any other value falls back to the red
     * layout but adds no counter label.
     */
    private Table playerTable(Integer type, Skin skin, float width) {
        Table tbl = new Table();

        TextButton.TextButtonStyle textButtonStyle;
        Label.LabelStyle lblstlCounter = new Label.LabelStyle(game.generateFont("counter", 10), Color.WHITE);

        textButtonStyle = new TextButton.TextButtonStyle();
        textButtonStyle.font = game.getFontByName(GameStyles.FNT_DEFAULT);
        textButtonStyle.up = skin.getDrawable("mini-checker-empty");


        Image imgSymbol;
        Label lblSymbol;
        String strButtonName;
        switch (type) {
            case 0:
                imgSymbol = new Image(skin.getRegion("emblem-red"));
                lblSymbol = new Label(game.getStringResource("lbl_red"), _style);
                lblSymbol_red = new Label("0", lblstlCounter);
                // The red panel's indicators use the white checker drawable and the "btn_type_1_"
                // prefix, and the white panel uses red and "btn_type_0_", so each panel tracks the
                // opposing colour.
                textButtonStyle.checked = skin.getDrawable("mini-checker-white");
                strButtonName = "btn_type_1_";
                break;
            case 1:
                imgSymbol = new Image(skin.getRegion("emblem-white"));
                lblSymbol = new Label(game.getStringResource("lbl_white"), _style);
                lblSymbol_white = new Label("0", lblstlCounter);
                textButtonStyle.checked = skin.getDrawable("mini-checker-red");
                strButtonName = "btn_type_0_";
                break;

            default:
                imgSymbol = new Image(skin.getRegion("emblem-red"));
                lblSymbol = new Label(game.getStringResource("lbl_red"), _style);
                lblSymbol_red = new Label("0", lblstlCounter);
                textButtonStyle.checked = skin.getDrawable("mini-checker-white");
                strButtonName = "btn_type_1_";
                break;
        }

        tbl.add(imgSymbol);
        tbl.row();

        tbl.add(lblSymbol);
        tbl.row();

        switch (type) {
            case 0:
                tbl.add(lblSymbol_red);
                tbl.row();
                break;
            case 1:
                tbl.add(lblSymbol_white);
                tbl.row();
                break;
        }



        TextButton txbSmallShape;
        // Eight disabled indicators, each 1.2 times the default button height and square, are
        // numbered 1 to 8 and registered in buttonCache so setButtonChecked can toggle them.
        for (int i = 0; i < 8; i++) {
            txbSmallShape = new TextButton("", textButtonStyle);
            float h = txbSmallShape.getHeight() * 1.2f;
            tbl.add(txbSmallShape).height(h).width(h);
            tbl.row();

            txbSmallShape.setName(strButtonName + Integer.toString(i + 1));
            txbSmallShape.setDisabled(true);
            buttonCache.put(strButtonName + Integer.toString(i + 1), txbSmallShape);
        }

        // These entries are appended on every call, so building both panels adds each string
        // twice.
        buttons.add(game.getStringResource("button_pass_step"));
        buttons.add(game.getStringResource("lbl_pause"));
        ImageButton imgButton;

        // The red panel holds the pause and pass-turn buttons; the white panel holds the
        // current-turn label and a disabled indicator that only refreshTurnGroup changes.
        switch (type) {
            case 0:
                imgButton = new ImageButton(getStyleImageButton(skin, "button-pause"));
                imgButton.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // Set before switching screens so show does not restart the world on
                        // return.
                        gwWorld.isResume = true;
                        game.setScreen(new PauseScreen(game, _this));
                    }
                });
                tbl.add(imgButton);
                tbl.row();
                imgButton = new ImageButton(getStyleImageButton(skin, "button-turn"));
                imgButton.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        gwWorld.changeCurrentType(true);
                    }
                });
                tbl.add(imgButton);
                tbl.row();
                break;
            case 1:
                ImageButton.ImageButtonStyle buttonStyle = new ImageButton.ImageButtonStyle();
                buttonStyle.checked = skin.getDrawable("button-empty-red");
                buttonStyle.up = skin.getDrawable("button-empty-white");
                currentTypeButton = new ImageButton(buttonStyle);
                currentTypeButton.setDisabled(true);
                imgButton = new ImageButton(getStyleImageButton(skin, "button-pause"));
                lblCurrentType = new Label(game.getStringResource("lbl_step"), _style);
                lblCurrentType.setHeight(imgButton.getHeight());
                lblCurrentType.setWrap(true);
                lblCurrentType.setAlignment(Align.center);
                tbl.add(lblCurrentType).height(imgButton.getHeight()).width(width);
                tbl.row();
                tbl.add(currentTypeButton).align(Align.center);
                tbl.row();
                break;
        }
        return tbl;
    }
}
