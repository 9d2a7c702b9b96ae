/*
 * Passes each posted event and event array on unchanged to the scene manager given at
 * construction.
 */
package com.telmevex.woo3d.impl;

import com.telmevex.woo3d.components.SceneEventSink;
import com.telmevex.woo3d.components.SceneManager;

public class SceneEventForwarder implements SceneEventSink {
    private SceneManager sceneManager;
    public SceneEventForwarder(SceneManager sceneManager) {
        this.sceneManager = sceneManager;
    }
    
    @Override
    public void postEvent(int msgId, Object msgBody) {
        sceneManager.postEvent(msgId, msgBody);
    }

    @Override
    public void postEvents(int msgId, Object[] msgBody) {
        sceneManager.postEvents(msgId, msgBody);
    }
}
