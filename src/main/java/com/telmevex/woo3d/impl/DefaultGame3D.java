/*
 * Connects a scene's GL surface view to the game: it registers itself as that view's touch
 * listener and answers GameHost queries by delegating to the scene or to the shared GameContext.
 * Each touch event goes first into the shared TouchData, then to the window controller, then to
 * the scene's touch handler. The touch data is cleared after a release or a multi-touch event. The
 * game state comes from the context's GameController, so that controller has to be set before
 * getGameState is called.
 */
package com.telmevex.woo3d.impl;

import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.telmevex.woo3d.components.BaseScene;
import com.telmevex.woo3d.components.SceneEventSink;
import com.telmevex.woo3d.context.GameContext;
import com.telmevex.woo3d.context.GameController.GameState;
import com.telmevex.woo3d.game.GameHost;
import com.telmevex.woo3d.game.GameListener;
import com.telmevex.woo3d.log.DebugUtils;
import com.telmevex.woo3d.log.Logger;
import com.telmevex.woo3d.util.TouchData;

public final class DefaultGame3D implements OnTouchListener, GameHost {
    private GameContext gameContext;
    private BaseScene scene;
    
    public DefaultGame3D(GameContext gameContext, BaseScene scene) {
        Logger.info("创建 game3D");
        DebugUtils.checkNotNull(gameContext);
        DebugUtils.checkNotNull(scene);
        
        this.scene = scene;
        this.gameContext = gameContext;
        // Registering here means all touches on the surface arrive in onTouch below for as long as
        // this object is the listener.
        this.scene.getSurfaceView().setOnTouchListener(this);
    }
    
    @Override
    public GameContext getGameContext() {
        return gameContext;
    }
    
    @Override
    public void setListener(GameListener listener) {
        scene.getController().setFrameListener(listener);
    }
    
    @Override
    public SceneEventSink getComponents() {
        return scene.getEventSink();
    }
    
    @Override
    public GameState getGameState() {
        return gameContext.getGameController().getGameState();
    }
    
    @Override
    public GLSurfaceView getGameView() {
        return scene.getSurfaceView();
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            Logger.info("DefaultGame3D touch down");
        }
        
        if(ev.getAction() == MotionEvent.ACTION_UP) {
            Logger.info("DefaultGame3D touch up1");
        }
        
        // 保存触屏参数对象
        TouchData touchData = gameContext.getTouchData();
        // Must run before the window controller and scene handler so both see the updated touch
        // state for this event.
        touchData.onTouchEvent(ev);
        
        // 如果windows需要处理则是windows处理
        gameContext.getWindowController().onTouch(touchData);
        
        // 处理触屏事件
        boolean result = scene.createSceneLoader().onTouchEvent(ev);

        // 如果按键结束或者是多点事件则重置触摸状态
        if(touchData.isUp() || touchData.isMultiTouch()) {
            // Clearing here means the next gesture starts from empty state instead of inheriting a
            // finished or multi-pointer one.
            touchData.reset();
        }
        
        return result;
    }
}
