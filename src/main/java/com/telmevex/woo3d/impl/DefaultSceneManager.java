/*
 * Owns the current Scene and its lifecycle: it builds scenes through the component, switches
 * between them, restarts them and forwards update, render, touch and resize calls to the current
 * one. setGameContext must come first, because it also passes the context on to the component.
 * onSurfaceReady must follow, because it creates the message queue and enters the first scene.
 * Until then, updateLogic, updateWorld, onRender and onSurfaceResize meet a null scene or queue.
 * Each updateLogic handles at most one queued message, such as a scene switch, a texture swap or a
 * restart, before it advances the scene.
 */
package com.telmevex.woo3d.impl;

import android.util.Log;
import android.view.MotionEvent;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Object3D;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;
import com.telmevex.woo3d.components.BaseComponent;
import com.telmevex.woo3d.components.GameLogic;
import com.telmevex.woo3d.components.SceneManager;
import com.telmevex.woo3d.components.TouchHandler;
import com.telmevex.woo3d.context.GameContext;
import com.telmevex.woo3d.log.DebugUtils;
import com.telmevex.woo3d.log.Logger;
import com.telmevex.woo3d.message.MessageQueue;
import com.telmevex.woo3d.message.SingleMessageSlot;
import com.telmevex.woo3d.resource.Res;
import com.telmevex.woo3d.scene.Scene;

import junit.framework.Assert;

public class DefaultSceneManager implements SceneManager, TouchHandler, GameLogic {
    
    private BaseComponent component;
    /**
     * Scene ids here start at -1, which matches no scene, so the first switchScene call always
     * loads.
     */
    private int lastSceneId = -1;
    /**
     * Updated on unload only when the outgoing scene reports isReady().
     */
    private int mainSceneId = -1;

    private int currentSceneId = -1;

    private Scene currentScene = null;

    /**
     * Written on every switch step and on pause.
     */
    private SceneState sceneState = SceneState.DESTROYED;
    private MessageQueue messageQueue;

    private GameContext gameContext;

    @Override
    public void onSurfaceReady() {
        // Created before the first scene is entered, so processMessageQueue has a queue on the
        // first updateLogic.
        messageQueue = new SingleMessageSlot();
        EnterFirstScene();
    }

    @Override
    public final void onSurfaceResize(int width, int height) {
        // Assumes a scene has already been entered; before onSurfaceReady currentScene is null.
        currentScene.setBufferSize(gameContext.getFrameBuffer(), width, height);
    }

    @Override
    public void setGameContext(GameContext context) {
        DebugUtils.checkNotNull(context);
        this.gameContext = context;

        // Hands the same context to the component so the scenes it creates share it.
        component.setGameContext(context);
    }
    /**
     * 发送事件
     */
    @Override
    public void postEvent(int msgId, Object msgBody) {
        checkSceneNotNull();
        currentScene.postEvent(msgId, msgBody);
    }
    
    @Override
    public void postEvents(int msgId, Object[] msgBody) {
        checkSceneNotNull();
        // Passes the whole array as a single message body to the scene.
        currentScene.postEvent(msgId, msgBody);
    }
    
    /**
     * 先处理消息队列中的消息，再更新当前场景的逻辑
     */
    @Override
    public void updateLogic(long deltaTime) {
        DebugUtils.checkNotNull(currentScene);
        processMessageQueue();
        currentScene.updateLogic(deltaTime);
    }

    private void checkSceneNotNull() {
        if(currentScene == null) {
            throw new RuntimeException("错误： 当前场景为null");
        }
    }
    
    /**
     * Handles only the head message per call; with several queued, one is processed per logic
     * update. The head is dequeued only after handling, so an exception in handleMessage leaves it
     * in place.
     */
    private void processMessageQueue() {
        if(messageQueue.hasMessages()) {
            int msgId = messageQueue.peekWhat();
            Object[] msgBody = messageQueue.peekArgs();
            handleMessage(msgId, msgBody);
            messageQueue.dequeue();
        }
    }
    
    @Override
    public void updateWorld(World world, FrameBuffer buffer, long deltaTime) {
        currentScene.updateWorld(world, buffer, deltaTime);
    }

    /**
     * 在消息处理器中响应事件
     */
    private void handleMessage(int msgId, Object[] msgBody) {
        switch (msgId) {
            // 切换场景
            case 9445000: {
                // msgBody[0] must be an Integer scene id; a missing or non-Integer value throws.
                int sceneId = (Integer) msgBody[0];
                switchScene(sceneId);
                System.gc();
            }
            break;
            
            // 更换模型贴图
            case 9445001: {
                // Expects four elements in order: model, original texture name, new texture name
                // and a Boolean transparency flag.
                Assert.assertNotNull(msgBody);
                Object3D model = (Object3D) msgBody[0];
                String origTexture = (String) msgBody[1];
                String newTexture = (String) msgBody[2];
                boolean keepTransparency = (Boolean) msgBody[3];
                dressCloth(model, origTexture, newTexture, keepTransparency);
            }
            break;
            
            // 重新加载当前场景
            case 9445002:
                restartCurrentScene();
            break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scene's onTouchEvent2 gets the first chance; onTouchEvent runs only when it returns
        // false. With no scene the event is reported as not consumed.
        if(currentScene != null) {
            if(!currentScene.onTouchEvent2(event)) {
                return currentScene.onTouchEvent(event);
            }
            return true;
        }
        return false;
    }
    
    @Override
    public void onRender() {
        currentScene.onRender();
    }
    
    @Override
    public void update() {
        // Destroys and drops the current scene but leaves the scene ids as they are.
        Logger.info("destroy current scene");
        if (currentScene != null) {
            currentScene.destroy();
            currentScene = null;
        }
    }
    
    @Override
    public Scene getSceneConfig() {
        DebugUtils.checkNotNull(currentScene);
        return currentScene;
    }

    @Override
    public final void onPause() {
        // With no current scene the state is left unchanged.
        if (currentScene != null) {
            currentScene.onPause();
            setSceneState(SceneState.PAUSE);
        }
    }    
    
    @Override
    public final void onResume() {
        if (currentScene != null) {
            currentScene.onResume();
        }
    }
    
    public DefaultSceneManager(BaseComponent component) {
        this.component = component;
    }
    
    public void EnterFirstScene() {
        // The module's getPriority() value is used as the id of the first scene.
        int firstSceneId = getGameContext().getStateHolder().getPriority();
        switchScene(firstSceneId);
        Logger.info("entry first scene: " + firstSceneId);
    }
    
    public final GameContext getGameContext() {
        return gameContext;
    }
    
    private void dressCloth(Object3D model, String origTexture, String newTexture, boolean keepTransparency) {
        Log.d("Scene3D dress", "dress cloth: " + newTexture);
        TextureManager textureManager = TextureManager.getInstance();
        // The old texture is unloaded from the frame buffer before the new one, loaded from
        // resources, is registered under the original name, and preWarm then pushes the textures
        // to the frame buffer.
        Texture origObj = textureManager.getTexture(origTexture);
        textureManager.unloadTexture(gameContext.getFrameBuffer(), origObj);
        textureManager.b(origTexture, Res.textures.loadTextureFromRes(newTexture, keepTransparency));
        textureManager.preWarm(gameContext.getFrameBuffer());
    }
    
    /**
     * 将要进入的场景
     */
    protected final void switchScene(int sceneId) {
        Logger.info("switch scene from " + currentSceneId + " to " + sceneId);

        long startTime = System.currentTimeMillis();
        
        // Asking for the scene that is already current does nothing, including no timer reset;
        // restartCurrentScene sets the current id to -1 to get past this check.
        if (sceneId != currentSceneId) {
            // The order matters: the old scene is destroyed and nulled before the new one is
            // built, so the two are never held at once.
            setSceneState(SceneState.STOPING);
            unloadScene();
            setSceneState(SceneState.CREATING);
            initScene(sceneId);
            setSceneState(SceneState.RUNNING);

            Logger.info("switch scene finish, total time is: " + (System.currentTimeMillis() - startTime));
            
            // very important, reset the time after switch scene, or the next time delta will be high 
            // and the animation will move to a big distance
            Logger.info("reset delta time!");
            getGameContext().getGameController().resetTimer();
        }
    }
    
    private void setSceneState(SceneState state) {
        sceneState = state;
    }
    
    /**
     * currentSceneId is taken from the built scene's own getSceneId(), not from the requested id,
     * so the two can differ if the component returns a scene with another id.
     */
    private void initScene(int sceneId) {
        long startTime = System.currentTimeMillis();
        
        Log.d("scene", "build and set current scene: " + sceneId);
        currentScene = buildScene(sceneId);
        
        Log.d("scene", "build scene time: " + (System.currentTimeMillis() - startTime));
        
        currentScene.onSurfaceReady();
        currentSceneId = currentScene.getSceneId();
        
        Log.d("scene", "total init time: " + (System.currentTimeMillis() - startTime));
    }
    
    private Scene buildScene(int sceneId) {
        return component.createResource(sceneId);
    }
    
    private void unloadScene() {
        if (currentScene != null) {
            long startTime = System.currentTimeMillis();
            
            Log.d("scene", "destroy scene: " + currentSceneId);
            // The logic thread is stopped before destroy so no logic update runs against a scene
            // being torn down.
            this.getGameContext().getTimer().stopLogicThread();
            
            currentScene.destroy();
            saveLastScene();
            currentScene = null;
            System.gc();
            Log.d("scene", "destroy scene time: " + (System.currentTimeMillis() - startTime) + " ms");
        }
    }
    
    /**
     * Example: with current 3, last 1 and main 1, the current id is set to -1 so switchScene(3)
     * reloads. Unloading calls saveLastScene, which copies the current id, now -1, into
     * lastSceneId and, if the scene is ready, into mainSceneId. The saved values 1 and 1 are then
     * written back so a restart does not change the history.
     */
    private void restartCurrentScene() {
        Logger.info("restart currentScene: " + currentSceneId);
        // 原样加载
        int temp = currentSceneId;
        int tempLast = lastSceneId;
        int tempMainId = mainSceneId;
        currentSceneId = -1; 
        switchScene(temp);
        mainSceneId = tempMainId;
        lastSceneId = tempLast;        
    }
    
    /**
     * Must run before currentScene is nulled, because it reads isReady() from the outgoing scene.
     */
    private void saveLastScene() {
        if(currentScene.isReady()) {
            mainSceneId = currentSceneId;
            Log.d("scene", "set last mainSceneId: " + mainSceneId);
        }
        lastSceneId = currentSceneId;
    }
}
