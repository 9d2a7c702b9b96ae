/*
 * Builds 3D game hosts and keeps them in a static map keyed by name. createGame clears that map
 * and the texture manager, sets engine flags, loads shaders, starts Engine with the handler, and
 * sets up resources and the platform adapter. buildGame then has configureGame fill a fresh
 * GameContext and wraps it with the renderer in a DefaultGame3D. clearColor is static and is read
 * only during configureGame, so setClearColor must run before createGame to affect a new world.
 */
package com.telmevex.woo3d.game;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.view.View;

import com.threed.jpct.Texture;
import com.threed.jpct.World;
import com.threed.jpct.ShaderLocator;
import com.threed.jpct.TextureManager;
import com.threed.jpct.i;
import com.threed.jpct.GLSLShader;
import com.telmevex.woo3d.JpctShaderIds;
import com.telmevex.woo3d.components.BaseScene;
import com.telmevex.woo3d.components.GameView3D;
import com.telmevex.woo3d.components.SceneEventSink;
import com.telmevex.woo3d.config.GameModule;
import com.telmevex.woo3d.config.GameSettings;
import com.telmevex.woo3d.context.GameContext;
import com.telmevex.woo3d.context.GameController;
import com.telmevex.woo3d.impl.DefaultGame3D;
import com.telmevex.woo3d.log.DebugLog;
import com.telmevex.woo3d.log.DebugUtils;
import com.telmevex.woo3d.log.Logger;
import com.telmevex.woo3d.platform.PlatformAdapter;
import com.telmevex.woo3d.resource.Res;
import com.telmevex.woo3d.util.Engine;
import com.telmevex.woo3d.util.TouchData;
import com.telmevex.woo3d.util.WindowController;

import java.util.HashMap;
import java.util.Map;

/////////////////////////////////////////////////////////////////////
// 游戏工厂
/////////////////////////////////////////////////////////////////////

public final class GameFactory {

	/**
	 * Initial capacity is 32 * 3 / 4 = 24 in integer arithmetic.
	 */
	private static Map games = new HashMap(32 * 3 / 4);	
    /**
     * Packed as 0xRRGGBBxx; the low byte is never read.
     */
    protected static int clearColor = 0xC8C8C800;
    public static void setClearColor(int clear) {
    	clearColor = clear;
    }
	
	/**
	 * Engine is reset even when the name is not registered, because removing an unknown key does
	 * nothing.
	 */
	public static void destroyGame(String game) {
		games.remove(game);
		Engine.reset();
	}
	
	/**
	 * The check comes before the cast because get on an unknown name returns null.
	 */
	public static SceneEventSink getGame(String game) {
		DebugUtils.checkTrue(games.containsKey(game));
		
		return ((GameHost) games.get(game)).getComponents();
	}
	
	public static GameHost createGame(String name, 
			Context context,
			Handler handler, 
			GameModule config,
			BaseScene renderer,
			View appWindow) {
		// Clears every previously registered game, so after createGame the map holds only the new
		// one.
		reset();
		enableFlags();
		if (!i.T) {
            GLSLShader.a(new ShaderLocator(context.getResources(), 
                    JpctShaderIds.jpct_shaders));
        }
		if (games.containsKey(name)) {
			throw new RuntimeException("错误：已经有同名的Game3D了: " + name);
		}
		setHandler(handler);
		Res.init(context);
		PlatformAdapter.createSingleton(context);
		Logger.info("********************************************");
		Logger.info("create game: " + name);
		// The host is stored only after the build succeeds, so a build that throws leaves it
		// unregistered.
		GameHost component = buildGame(context, config, renderer, appWindow);
		games.put(name, component);
		Logger.info("********************************************");
		return component;
	}
	
	private static GameHost buildGame(Context context, GameModule config, BaseScene renderer, View appWindow) {
		GameContext gameContext = new GameContext();
		configureGame(context, gameContext, config, renderer, appWindow);
		return new DefaultGame3D(gameContext, renderer);		
	}
	
	private static void reset() {
		games.clear();
		TextureManager.a().c();
	}
	
	private static void enableFlags() {
        i.x = true;
	}
	
	private static void configureTextures() {
        i.O = false;
        i.x = false;
        Texture.c(true);
        Texture.b(false);
        Texture.d(false);
	}
	
	private static void setHandler(Handler handler) {
		Engine.init(handler);
	}
	
	/**
	 * The controller from renderer serves as the surface view's GL renderer, the GameController
	 * and the timer. renderer.init runs before the context is attached to it.
	 */
	private static void configureGame(Context context, 
			GameContext gameContext, 
			GameModule config,
			BaseScene renderer, 
			View appWindow) {
		Logger.info("Config 初始化");
		config.initialize(context);
		configureTextures();
		
		if (GameSettings.fullscreen) {
			DebugLog.enable();
		} else {
			DebugLog.disable();
		}

		gameContext.setStateHolder(config);
		gameContext.setContext(context);
		
		Logger.info("TouchData 初始化");
		gameContext.setTouchData(new TouchData());
		
		Logger.info("World 初始化");
		gameContext.setWorld(new World());
		gameContext.getWorld().a(1);
		
		// The shift-and-mask steps take one byte each. For example, 0xC8C8C800 gives r = g = b =
		// 200. Masking with 255 removes the sign bits that >> copies from a negative int.
		int r = (clearColor >> 24) & 255;
		int g = (clearColor >> 16) & 255;
		int b = (clearColor >> 8) & 255;
		System.out.println("MWT +++ " + b + g + r);
		gameContext.getWorld().a(1000.0F, 2000.0F, r, g, b);
		
		renderer.init();
		
		Logger.info("设置GameContext");
		renderer.setGameContext(gameContext);
		
		Logger.info("设置max fps");
		renderer.handleEvent(config);				
		
		Logger.info("创建GameView");
		
		Logger.info("创建GameRenderer");
		renderer.getSurfaceView().setRenderer(renderer.getController());
		// Frames are drawn only when a render is requested, not in a continuous loop.
		renderer.getSurfaceView().setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY); // 手动控制渲染模式
		gameContext.setViewport((GameView3D) renderer.getSurfaceView());
		
		Logger.info("创建GameSceneManager");		
		gameContext.setSceneManager(renderer.createSceneManager());		
		
		Logger.info("创建GameController");
		gameContext.setGameController((GameController) renderer.getController()); 

        Logger.info("创建GameRenderer");
        gameContext.setTimer(renderer.getController());		
		
        Logger.info("创建WindowController");
		// Window control uses the app window when one is given, and otherwise falls back to the
		// renderer's surface view.
		if (appWindow != null) {
			gameContext.setWindowController(new WindowController(appWindow, context, config));
		} else {
			gameContext.setWindowController(new WindowController(renderer.getSurfaceView(), context, config)); 
		}
		// Dragging is enabled only if config reports itself initialized.
		gameContext.getWindowController().setDraggable(config.isInitialized());
		return;
	}	
}
