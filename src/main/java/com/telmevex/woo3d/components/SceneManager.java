package com.telmevex.woo3d.components;

import com.telmevex.woo3d.context.GameContextAware;
import com.telmevex.woo3d.scene.Scene;

public interface SceneManager extends GameContextAware {

	public enum SceneState {
		CREATING,
		RUNNING,
		PAUSE,
		STOPING,
		DESTROYED
	}
	
	/**
	 * @param evtType
	 * @param param - can be null
	 */
	void postEvent(int evtType, Object param);
	
	/**
	 * post multiple events with one call
	 * 
	 * @param evtType
	 * @param params
	 */
	void postEvents(int evtType, Object[] params);
	
	void update();
	
	/**
	 * the returned scene instance shall not be modified
	 */
	Scene getSceneConfig();
}
