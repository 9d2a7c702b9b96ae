/*
 * A reward with fixed HTML text whose apply() only sets the banned flag on the PlayerInit
 * singleton to true.
 */
package com.telmevex.car.play.reward;

import android.content.Context;

import com.telmevex.car.view2d.init2d.PlayerInit;

public class RevealCardsReward extends Reward {

	@Override
	public String getDescription() {
		return "<font color='#00ff00'><b>比赛胜利可翻开所有卡牌</b></font>";
	}
	
	@Override
	void apply(Context context) {
		PlayerInit.getInstance().setBanned(true);
	}
}
