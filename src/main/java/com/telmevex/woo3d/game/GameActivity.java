/*
 * Base activity for a game screen that builds a game host through GameFactory in onCreate and ties
 * it to the Android lifecycle. onCreate optionally goes fullscreen, then creates a MessageHandler
 * that routes game messages back to the subclass's onMessage and registers the game under
 * getGameName(). onPause and onResume pause or resume the game controller only from the matching
 * state. finish runs the subclass hook, destroys the game under the same name and clears the host,
 * after which the lifecycle callbacks do nothing. Subclasses put the GL view on screen by calling
 * attachGameView once onCreate has run.
 */
package com.telmevex.woo3d.game;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.telmevex.woo3d.Woo3dActivityIds;
import com.telmevex.woo3d.Woo3dMainIds;
import com.telmevex.woo3d.components.BaseComponent;
import com.telmevex.woo3d.config.GameModule;
import com.telmevex.woo3d.context.GameContext;
import com.telmevex.woo3d.context.GameController.GameState;
import com.telmevex.woo3d.impl.DefaultGameComponents;
import com.telmevex.woo3d.log.Logger;

/////////////////////////////////////////////////////////////////////
// 游戏活动
/////////////////////////////////////////////////////////////////////

public abstract class GameActivity extends Activity implements GameListener {
	
	/**
	 * 取得游戏模块
	 */
	protected abstract GameModule createConfig();
	
	/**
	 * 取得游戏名
	 */
	protected abstract String getGameName();
	
	/**
	 * 取得组件配置
	 */
	protected abstract BaseComponent createSettings();	
	
	protected void onSetup() {
	}
	
	protected abstract void onMessage(Message msg);
	
	/**
	 * Returning true makes onCreate hide the title bar and set the fullscreen and keep-screen-on
	 * flags; an override returning false keeps the normal window.
	 */
	protected boolean shouldFullscreen() {
		return true;
	}
	
	/**
	 * Called from finish only while a host exists and before the game is destroyed, so the game
	 * context can still be reached here.
	 */
	protected void onGameFinish() {
	}
	
	/**
	 * Only the RUNNING state is paused, so a repeated onPause or a game in any other state is left
	 * alone.
	 */
	protected void pauseGame() {
		if (gameHost.getGameState() == GameState.RUNNING) {
			gameHost.getGameContext().getGameController().pause();
		}
	}
	
	/**
	 * Only the PAUSE state is resumed, mirroring pauseGame.
	 */
	protected void resumeGame() {
		if (gameHost.getGameState() == GameState.PAUSE) {
			gameHost.getGameContext().getGameController().resume();
		}
	}
	
	/**
	 * The handler is built first because the factory takes it; the game name passed here is the
	 * key finish later uses to destroy the game.
	 */
	private void initGame() {
		handler = new MessageHandler(this);
		DefaultGameComponents component = new DefaultGameComponents(createSettings());
		gameHost = GameFactory.createGame(getGameName(), this, handler, createConfig(), component, null);
	}
	
	private void setupWindow() {
		// The window feature has to be requested before any content view is set, which is why
		// onCreate calls this before anything else touches the view.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	/**
	 * Inflates the framework layout and appends the GL view to its main container; calling it
	 * again replaces the whole content view.
	 */
	protected void setGameView(GLSurfaceView surfaceView) {
		setContentView(Woo3dActivityIds.woo3d_framework_game_activity);
		ViewGroup container = (ViewGroup) this.findViewById(Woo3dMainIds.woo3d_main);
		container.addView(surfaceView);
	}

	/**
	 * Needs gameHost, so it only works after onCreate has run and before finish clears the host.
	 */
	protected final void attachGameView() {
		setGameView(gameHost.getGameView());
	}
	
	@Override
	public final void finish() {
		// The null check makes finish repeatable: a second call skips the destroy step and only
		// calls super.finish.
		if (gameHost != null) {
			onGameFinish();
			GameFactory.destroyGame(getGameName());
			gameHost = null;
		}
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 创建游戏
		if (shouldFullscreen()) {
			setupWindow();
		}
		initGame();
		gameHost.setListener(this);
	}

	@Override
	protected void onDestroy() {
		Logger.info("game activity on destroy!");
		super.onDestroy();		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// gameHost is null after finish, so pausing is skipped once the game has been destroyed.
		if (gameHost != null) {
			pauseGame();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (gameHost != null) {
			resumeGame();
		}
	}
	
	/**
	 * Throws NullPointerException after finish, because gameHost is cleared there.
	 */
	public final GameContext getGameContext() {
		return gameHost.getGameContext(); 
	}
	
	protected final GameHost getGameHost() {
		return gameHost;
	}
	
	/**
	 * Set in onCreate, cleared in finish.
	 */
	private GameHost gameHost;
	private Handler handler;	
}
