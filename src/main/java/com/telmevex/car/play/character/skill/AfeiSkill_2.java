/*
 * Claw hits raise a level from 0 to 10. On each update the player's max speed is raised to at
 * least base speed times (1 + 5% per level). After the level reaches 10, it drops by one about
 * every second until it reaches 0. onInit must run first to fetch the player's move component;
 * until then update does nothing.
 */
package com.telmevex.car.play.character.skill;

import android.os.Message;

import com.telmevex.car.play.item.ItemType;
import com.telmevex.car.view2d.game.GameViewManager;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.MoveComponent;

public class AfeiSkill_2 extends SkillBase {
	public final int MAX_LEVEL = 10;
	public final long LEVEL_ATTENUATION_TIME = 1000;
	protected int mLevel;
	protected MoveComponent mPlayerMove;
	protected long mLevelAttenuationTime = 0;
	protected boolean mLevelWasFull = false;
	
	@Override
	public void update(long delta) {
		if(mPlayerMove == null)
			return;
		// For example, level 4 gives a ratio of 1.2, so the floor is 120% of base speed.
		float ratio = 1f + mLevel * 0.05f;
		// Math.max means this line never lowers the max speed; it only raises it to the floor.
		mPlayerMove.setMaxSpeed(Math.max(mPlayerMove.getMaxSpeed(), ratio * mPlayerMove.getBaseSpeed()));
		
		// Decay starts only once the full level has been reached, and continues until level 0 even
		// if new hits add levels.
		if(mLevel > 0 && mLevelWasFull) {
			// The update that drops a level adds no delta, and the counter restarts at 0.
			if(mLevelAttenuationTime >= LEVEL_ATTENUATION_TIME) {
				// 衰减一级
				setLevel(mLevel - 1);
				if(mLevel <= 0)
					mLevelWasFull = false;
				mLevelAttenuationTime = 0;
			} else {
				mLevelAttenuationTime += delta;
			}
		}
	}
	
	@Override
	public void onInit() {
		CharacterSkillSystem system = CharacterSkillSystem.getInstance();
		mPlayerMove = (MoveComponent)system.getRace().getRaceData().playerCar.getComponentByType(ComponentType.MOVE);
	}
	
	@Override
	public void onReset() {
		setLevel(0);
	}
	
	@Override
	public void onHitOther(ItemType type, GameEntity target) {
		if(type != ItemType.ECLAW)
			return;
		addLevel(1);
		Message msg = Message.obtain();
		msg.what = 12;
		// The multiplication binds before the string concatenation, so level 3 shows 15.
		msg.obj = "鬼爪加速" + mLevel * 5 + "%";
		GameViewManager.getInstance().handler.sendMessage(msg);
		
	}
	
	public void setLevel(int level) {
		// The level is clamped to 0..10; reaching 10 restarts the decay timer.
		mLevel = Math.max(0, Math.min(MAX_LEVEL, level));
		if(mLevel == MAX_LEVEL) {
			// 满级保持时间
			mLevelAttenuationTime = 0;
			mLevelWasFull = true;
		} else if(mLevel == 0) {
			mLevelWasFull = false;
		}
	}
	
	public void addLevel(int adder) {
		setLevel(mLevel + adder);
	}
	
}
