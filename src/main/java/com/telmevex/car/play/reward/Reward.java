/*
 * Base for VIP rewards; the null default description is skipped by VipLevel.
 */
package com.telmevex.car.play.reward;

import android.content.Context;

abstract class Reward {
	
	public String getDescription() {
		return null;
	}
	abstract void apply(Context context);
}
