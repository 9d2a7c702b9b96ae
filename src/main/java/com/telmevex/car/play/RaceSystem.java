/*
 * Base for race modules, with a state gate that decides whether a module updates and empty
 * lifecycle hooks that subclasses override as needed. Both the static and the instance type return
 * ENONE unless overridden.
 */
package com.telmevex.car.play;

import com.telmevex.woo3d.context.GameContext;
import com.telmevex.woo3d.module.BaseGameModule;

public abstract class RaceSystem extends BaseGameModule {
	public static SystemType sGetType() {
		return SystemType.ENONE;
	}
	
	public RaceSystem(GameContext context) {
		super(context);
	}
	
	/**
	 * By default a module updates only in START and PRESTART; ParticleManager overrides this to
	 * update in every state.
	 */
	protected boolean canUpdate(RaceState state) {
		return state == RaceState.START ||
			   state == RaceState.PRESTART;
	}
	
	public SystemType getType() {
		return SystemType.ENONE;
	}
	
	protected void onFinished() {
	}
	
	protected void onFinishing() {
	}
	
	protected void onPreStart() {
	}
	
	protected void onQuit() {
	}
	
	protected void onRemoved() {
	}
	
	protected void onStart() {
	}
}
