/*
 * Base for scenes that lazily build and cache a renderer, a GL surface view and an event sink from
 * subclass factory methods. setGameContext must run before getSurfaceView or getController,
 * because the view is built from the stored context. It then passes that context to each component
 * it obtains.
 */
package com.telmevex.woo3d.components;

import android.opengl.GLSurfaceView;

import com.telmevex.woo3d.context.GameContext;
import com.telmevex.woo3d.context.GameContextAware;
import com.telmevex.woo3d.impl.SceneEventForwarder;
import com.telmevex.woo3d.config.GameModule;

public abstract class BaseScene implements GameContextAware {

	private GameRenderer controller = null;
	
	private GameContext gameContext = null;
	
	private GLSurfaceView surfaceView = null;
	private SceneEventSink eventSink;

	/**
	 * Passes the event's id to the renderer as its target frame rate, creating the renderer on
	 * first use.
	 */
	public final void handleEvent(GameModule event) {
		getController().setTargetFps(event.getId());
	}
	
	public GameContext getGameContext() {
		return gameContext;
	}
	
	public final GameRenderer getController() {
		if (controller == null) {
			// The renderer wraps the surface view, so the first call here also creates that view.
			controller = new GameRenderer(getSurfaceView(), createSceneInput());
		}
		return controller;
	}
	
	public abstract SceneManager createSceneManager();
	public abstract GameLogic createSceneInput();
	public abstract TouchHandler createSceneLoader();

	public final GLSurfaceView getSurfaceView() {
		if (surfaceView == null) {
			surfaceView = new GameView3D(getGameContext().getContext());
		}

		return surfaceView;
	}
	
	public final SceneEventSink getEventSink() {
		if (eventSink == null) {
			eventSink = new SceneEventForwarder(createSceneManager());
		}
		
		return eventSink;
	}
	
	public abstract void init();
			
	@Override
	public final void setGameContext(GameContext gameContext) {
		// Stored first because getController below builds the surface view from this context.
		this.gameContext = gameContext;

		this.createSceneLoader().setGameContext(getGameContext());
		this.createSceneInput().setGameContext(getGameContext());
		this.createSceneManager().setGameContext(getGameContext());
		this.getController().setGameContext(getGameContext());
	}
}
