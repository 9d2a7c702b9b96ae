/*
 * Each update adds the frame time to a counter. In the listed race types, one energy point is
 * added for every 5000 ms. Hitting another entity with full energy grants 100 currency and sends
 * message code 12 with a notice.
 */
package com.telmevex.car.play.character.skill;

import android.os.Message;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.item.ItemType;
import com.telmevex.car.view2d.game.GameViewManager;
import com.telmevex.woo3d.entity.GameEntity;

public class WangSkill_1 extends SkillBase {
	public final long DURATION_TIME = 5000;
	public final int GAIN_GOLD = 100;
	
	protected long mDurationTime = 0;
	
	@Override
	public void update(long delta) {
		specialByRaceType(delta);
	}
	
	@Override
	public void onHitOther(ItemType type, GameEntity target) {
		if(!CharacterSkillSystem.getInstance().isEnergyFull()) {
			return;
		}
		// Energy is not checked again or used up here, so every hit while energy is full grants
		// currency.
		GameManager.grantCurrency(GAIN_GOLD, null);
		
		Message msg = Message.obtain();
		msg.what = 12;
		msg.obj = "获得金币" + GAIN_GOLD;
		GameViewManager.getInstance().handler.sendMessage(msg);
	}
	
	@Override
	public void specialByRaceType(long delta) {
		switch(mType) {
		case NORMAL:		// 普通赛
		case GOLD:			// 金币赛
		case ELIMINATE:		// 淘汰赛
		case TIMING:		// 计时赛
		case DEMOLITION:	// 破坏赛
					
			// The firing frame adds no delta, and any overshoot is dropped. With 16 ms frames, the
			// counter reaches 5008 after 313 frames, and the next frame adds the point.
			if(mDurationTime >= DURATION_TIME) {
				CharacterSkillSystem.getInstance().addEnergyPoint(1);
				mDurationTime = 0;
			} else {
				mDurationTime += delta;
			}
			break;
		}
	}
}
