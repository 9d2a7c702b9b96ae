/*
 * Unlocks one car by its index into BossRegistry.allCars, or every car when the index is -1,
 * through PlayerInit.unlockTrack. Any other index gets an error description, and apply() does
 * nothing for it.
 */
package com.telmevex.car.play.reward;

import android.content.Context;

import com.telmevex.car.view2d.init2d.BossRegistry;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.car.view2d.init2d.TrackConfig;
import com.telmevex.car.view2d.util.GameUtil;

public class UnlockCarReward extends Reward {
	
	protected int carIndex;
	
	public UnlockCarReward(int index) {
		carIndex = index;
	}
	
	@Override
	public String getDescription() {
		if ((carIndex >= 0) && (carIndex < BossRegistry.allCars.size())) {
			// The name lookup offsets the index by 101, so index 4 calls GameUtil.getCarName(105).
			return "<font color='#00ff00'><b>解锁" + GameUtil.getCarName(carIndex + 101) + "</b></font>";
		} else if (carIndex == -1) {
			return "<font color='#00ff00'><b>解锁所有车辆</b></font>";
		}
		return "UnlockCarCommand:错误的车辆ID";
	}
	
	@Override
	void apply(Context context) {
		if (carIndex >= 0 && carIndex < BossRegistry.allCars.size()) {
			PlayerInit.getInstance().unlockTrack(
					context, carIndex);
		} else if (carIndex == -1) {
			// For -1, each car's getPriority() value is passed to unlockTrack, not its position in
			// the list.
			for(int i = 0; i < BossRegistry.allCars.size(); i++) {
				PlayerInit.getInstance().unlockTrack(
						context, 
						((TrackConfig)BossRegistry.allCars.get(i)).getPriority());
			}
		}
	}
}
