/*
 * Holds the GameContext injected through setGameContext and returns it from getGameContext;
 * subclasses implement createResource to build a Scene for an integer id.
 */
package com.telmevex.woo3d.components;

import com.telmevex.woo3d.context.GameContext;
import com.telmevex.woo3d.context.GameContextAware;
import com.telmevex.woo3d.scene.Scene;

public abstract class BaseComponent implements GameContextAware{
	
	private GameContext gameContext;

	public final GameContext getGameContext() {
		return gameContext;
	}

	public abstract Scene createResource(int resId);

	@Override
	public final void setGameContext(GameContext gameContext) {
		this.gameContext = gameContext;
	}
}
