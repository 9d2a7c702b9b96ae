/*
 * Scene wiring in which one DefaultSceneManager, built from the given component, is returned as
 * the scene manager, the game logic and the touch handler. All three roles share the same scene
 * state, so messages, updates and touches reach the same current scene. init does nothing.
 */
package com.telmevex.woo3d.impl;

import com.telmevex.woo3d.components.BaseComponent;
import com.telmevex.woo3d.components.BaseScene;
import com.telmevex.woo3d.components.GameLogic;
import com.telmevex.woo3d.components.SceneManager;
import com.telmevex.woo3d.components.TouchHandler;

public class DefaultGameComponents extends BaseScene {
    
    private DefaultSceneManager sceneManager;
    
    public DefaultGameComponents(BaseComponent component) {
        this.sceneManager = new DefaultSceneManager(component);
    }

    @Override
    public void init() {
    }

    @Override
    public SceneManager createSceneManager() {
        return sceneManager;
    }

    @Override
    public GameLogic createSceneInput() {
        return sceneManager;
    }

    @Override
    public TouchHandler createSceneLoader() {
        return sceneManager;
    }
}
