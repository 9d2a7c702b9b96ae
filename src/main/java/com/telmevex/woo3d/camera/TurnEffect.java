/*
 * Holds one float, 0 at first, which ViewModeFollow reads as the heading lag on each update.
 */
package com.telmevex.woo3d.camera;

/**
 * 转向效果：漂移时跟随相机的朝向按强度滞后于模型的朝向，0 为紧跟
 */
public class TurnEffect {
	private float strength;

	public void setStrength(float strength) {
		this.strength = strength;
	}

	public float getStrength() {
		return strength;
	}
}
