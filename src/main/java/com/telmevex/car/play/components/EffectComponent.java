/*
 * Plain data component registered as EFFECT, with flags, motion values, gold counters, layout
 * indices and a multiplier. It has no logic beyond getType, so its public fields carry all of its
 * state.
 */
package com.telmevex.car.play.components;

import com.telmevex.woo3d.entity.Component;
import com.telmevex.woo3d.entity.Component.ComponentType;

public class EffectComponent extends Component {
	public boolean gathering;
	public boolean chasing;
	public boolean collected;
	public boolean visible;
	public boolean scaled;
	public boolean muted;
	public boolean paused;
	public float gravity;
	public float speedY;
	public float speedX;
	
	public int goldCount = 0;
	public int goldLimit = 0;
	
	public float boostSpeed = 500f;
	
	public int stage = 0;
	public int lane = 0;
	public int index = 0;
	public float scale = 1f;
	
	/**
	 * Starts at 1, as scale does, rather than at zero.
	 */
	public int multiplier = 1;

	@Override
	public ComponentType getType() {
		return ComponentType.EFFECT;
	}
	
}
