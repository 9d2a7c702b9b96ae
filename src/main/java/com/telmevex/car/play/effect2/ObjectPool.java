/*
 * Keeps released EffectGroup objects in stacks keyed by their ParticleConfig, so acquire can
 * return the most recently released group for that config.
 */
package com.telmevex.car.play.effect2;

import com.telmevex.car.play.particle.ParticleConfig;

import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class ObjectPool {
	private Map stacks = new HashMap();
	

	public ObjectPool() {
		
	}
	
	/**
	 * Returns null both when nothing was ever released for this config and when its stack has been
	 * emptied.
	 */
	public EffectGroup acquire(ParticleConfig effectKey) {
		EffectGroup ret = null;
		if (stacks.containsKey(effectKey)) {
			Stack stack = (Stack) stacks.get(effectKey);
			try {
				ret = (EffectGroup) stack.pop();
			} catch (EmptyStackException e) {
				ret = null;
			}
		}
		return ret;
	}

	public void release(EffectGroup effectGroup) {
		ParticleConfig effectKey = effectGroup.getGroupConfig();
		if (!stacks.containsKey(effectKey)) {
			stacks.put(effectKey, new Stack());
		}
		((Stack)stacks.get(effectKey)).push(effectGroup);
	}
}
