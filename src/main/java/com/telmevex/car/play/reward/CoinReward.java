/*
 * A reward whose apply() hands its percentage unchanged to GameManager.setStage.
 */
package com.telmevex.car.play.reward;

import android.content.Context;

import com.telmevex.car.main.GameManager;

public class CoinReward extends Reward {

	protected int percent;

	public CoinReward(int percent) {
		this.percent = percent;
	}
	
	public String getDescription() {
		// %% prints a literal percent sign, so 30 shows as 30%.
		return String.format("关卡 <font color='#00ff00'><b>金币奖励提升%s%%</b></font>", percent);
	}

	void apply(Context context) {
		GameManager.setStage(percent);
	}
}
