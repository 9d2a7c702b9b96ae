/*
 * Base behavior for scene game objects, with empty lifecycle hooks that GameObjectManager calls
 * and subclasses override; getType reports NONE unless overridden.
 */
package com.telmevex.car.play.gameobject;

import com.telmevex.woo3d.resource.Res;

/**
 * 游戏对象行为
 */
public class GameObjectBehavior {

	public Res.GAMEOBJECT_TYPE getType() {
		return Res.GAMEOBJECT_TYPE.NONE;
	}

	public void update(long dt) {
	}

	public void onReset(GameObjectManager manager) {
		
	}
	
	public void onCreate(GameObjectManager manager) {
		
	}
	
	public void onPreStart(GameObjectManager manager) {
	}
	
	public void onStart(GameObjectManager manager) {
	}

	public void onPause(GameObjectManager manager) {
		
	}
}
