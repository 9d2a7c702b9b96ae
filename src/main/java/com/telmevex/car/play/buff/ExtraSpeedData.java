/*
 * Data for ExtraSpeedBuff: a positive start value marks it beneficial, otherwise harmful. Priority
 * 2 sets the cooperation bit that BuffManager.getExtraSpeed requires.
 */
package com.telmevex.car.play.buff;

import com.telmevex.car.play.buff.BuffType;

public class ExtraSpeedData extends BuffInfo {

	public float startValue;
	public float endValue = 0.0f;

	public ExtraSpeedData(int level, long duration, float start, float end) {
		super(BuffType.EEXTRA_SPEED, level, duration);
		this.startValue = start;
		this.endValue = end;

		beneficial = startValue > 0;
		harmful = !beneficial;

		// cooperation flag
		priority = 2;
	}
}
