/*
 * A reward with fixed HTML text whose apply() only sets the hidden flag on the PlayerInit
 * singleton to true.
 */
package com.telmevex.car.play.reward;

import android.content.Context;

import com.telmevex.car.view2d.init2d.PlayerInit;

public class LoseLootReward extends Reward {

	@Override
	public String getDescription() {
		return "<font color='#00ff00'><b>比赛失败也可获得所有拾取物品</b></font>";
	}
	
	@Override
	void apply(Context context) {
		PlayerInit.getInstance().setHidden(true);
	}

}
