/*
 * Mutable holder that bundles the Android context, jPCT frame buffer and world, and the game's
 * renderer, view, controller, scene manager, window controller, module and touch state. Other
 * components, such as DefaultSceneManager and DefaultGame3D, share one instance and read
 * collaborators from it through its getters. The setters do no checks, so each getter returns null
 * until its matching setter has been called. Wiring code therefore has to fill in every field
 * before the game loop or touch handling first reads it.
 */
package com.telmevex.woo3d.context;

import android.content.Context;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;
import com.telmevex.woo3d.components.GameRenderer;
import com.telmevex.woo3d.components.GameView3D;
import com.telmevex.woo3d.components.SceneManager;
import com.telmevex.woo3d.config.GameModule;
import com.telmevex.woo3d.util.TouchData;
import com.telmevex.woo3d.util.WindowController;

/**
 * 游戏环境变量的封装
 */
public final class GameContext {
    private Context context;

    private FrameBuffer frameBuffer;
    private World world;

    /**
     * Read by DefaultSceneManager to stop the logic thread before a scene is destroyed.
     */
    private GameRenderer timer;
    private GameView3D viewport;
    private GameController gameController;
    private SceneManager sceneManager;
    private WindowController windowController;

    /**
     * DefaultSceneManager reads its getPriority() value as the id of the first scene to enter.
     */
    private GameModule stateHolder;

    /**
     * One shared instance; DefaultGame3D feeds touch events into it and resets it once a gesture
     * ends.
     */
    private TouchData touchData;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setFrameBuffer(FrameBuffer frameBuffer) {
        this.frameBuffer = frameBuffer;
    }

    public void setWorld(World world) {
        this.world = world;
    }

    public void setStateHolder(GameModule stateHolder) {
        this.stateHolder = stateHolder;
    }

    public void setSceneManager(SceneManager sceneManager) {
        this.sceneManager = sceneManager;
    }

    public void setTimer(GameRenderer timer) {
        this.timer = timer;
    }

    public void setViewport(GameView3D viewport) {
        this.viewport = viewport;
    }

    public void setGameController(GameController gameController) {
        this.gameController = gameController;
    }

    public void setTouchData(TouchData touchData) {
        this.touchData = touchData;
    }

    public void setWindowController(WindowController windowController) {
        this.windowController = windowController;
    }

    public GameRenderer getTimer() {
        return timer;
    }

    public FrameBuffer getFrameBuffer() {
        return frameBuffer;
    }

    public GameModule getStateHolder() {
        return stateHolder;
    }

    public GameController getGameController() {
        return gameController;
    }

    public GameView3D getViewport() {
        return viewport;
    }

    public SceneManager getSceneManager() {
        return sceneManager;
    }

    public TouchData getTouchData() {
        return touchData;
    }

    public WindowController getWindowController() {
        return windowController;
    }

    public World getWorld() {
        return world;
    }
}
