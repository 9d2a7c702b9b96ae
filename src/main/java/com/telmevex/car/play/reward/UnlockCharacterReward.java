/*
 * Passes a character id to PlayerInit.unlockCharacter. The description names a character for ids 0
 * to 2 and returns an error text for any other id.
 */
package com.telmevex.car.play.reward;

import android.content.Context;

import com.telmevex.car.view2d.init2d.PlayerInit;

public class UnlockCharacterReward extends Reward {
	
	protected int characterId;
	
	public UnlockCharacterReward(int id) {
		characterId = id;
	}
	
	@Override
	public String getDescription() {
		String desc = null;
		switch (characterId) {
		case 0:
			desc = "<font color='#00ff00'><b>解锁人物：飞</b></font>";
			break;
		case 1:
			desc = "<font color='#00ff00'><b>解锁人物：王</b></font>";
			break;
		case 2:
			desc = "<font color='#00ff00'><b>解锁人物：维罗</b></font>";
			break;
		default:
			// apply() does not check the id, so an id outside 0 to 2 is still passed to
			// unlockCharacter.
			desc = "UnlockCharacterCommand:错误的人物ID";
		}
		return desc;
	}
	
	@Override
	void apply(Context context) {
		PlayerInit.getInstance().unlockCharacter(characterId);
	}
}
