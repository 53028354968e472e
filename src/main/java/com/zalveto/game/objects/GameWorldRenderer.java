package com.zalveto.game.objects;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;

/**
 * Advances physics and draws the Box2D debug outlines.
 */
public class GameWorldRenderer {

    /** Physic constants */
    private int subSteps = 10;
    private int velocityIterations = 8;
    private int positionIterations = 4;


    /** Size of renderer */
    private float WIDTH;
    private float HEIGHT;

    /** Main renderer for debugging */
    private OrthographicCamera oCam;
    private SpriteBatch batch;
    private GameWorld gwWorld;
    private Box2DDebugRenderer renderBox;

    public GameWorldRenderer (SpriteBatch batch, GameWorld world) {
        WIDTH = world.WORLD_WIDTH;
        HEIGHT = world.WORLD_HEIGHT;
        // The viewport is in world units, so the debug renderer's outlines match body coordinates.
        oCam = new OrthographicCamera(WIDTH, HEIGHT);
        oCam.position.set(WIDTH / 2, HEIGHT / 2, 0f);
        this.batch = batch;
        this.gwWorld = world;
        renderBox = new Box2DDebugRenderer();
    }


    public void render(float delta) {

        // subSteps substeps of delta / subSteps cover exactly delta.
        // Example: delta 0.016 gives ten steps of 0.0016.
        for (int i = 0; i < subSteps; i++ ) {
            gwWorld.getWorld().step(delta / subSteps, velocityIterations, positionIterations);
        }

        oCam.update();
        batch.setProjectionMatrix(oCam.combined);
        renderBox.render(gwWorld.getWorld(), oCam.combined);
        // Clears accumulated forces only after all substeps have run.
        gwWorld.getWorld().clearForces();
    }

    /** Releases the debug renderer's native shape mesh */
    public void dispose() {
        renderBox.dispose();
    }
}
