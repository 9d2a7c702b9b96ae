/*
 * Drives the gold race clock. The remaining time starts at the environment's seed value, both at
 * construction and on reset. Each update may slow the frame time under the slow-time skill, then
 * posts the remaining time at most once per 200 ms of accumulated time and only when it has
 * changed. It also posts the gold pickable count and a -1, -1 pair, then subtracts the frame time
 * from the remaining time.
 */
package com.telmevex.car.play.goldrace;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.RaceSystem;
import com.telmevex.car.play.character.skill.CharacterSkillSystem;
import com.telmevex.car.play.character.skill.SkillEffect;
import com.telmevex.car.util.EventPoster;
import com.telmevex.woo3d.resource.RandomCreateObjects;

public class GoldRaceItemSystem extends RaceSystem {

	private AbstractRace race;

	private long accumulatedTime = 0;
	private long lastRaceTime = -1;
	
	public GoldRaceItemSystem(AbstractRace context) {
		super(context.getGameContext());
		this.race = context;
		
		this.race.getRaceContext().setRemainingTime(this.race.getRaceData().env.seed);
	}
	
	private void spawnGoldItem() {
		EventPoster.postAction(GameManager.getPickableCount(RandomCreateObjects.PICKABLE_ITEM_TYPE.Gold));
	}
	
	/**
	 * 累计满 200ms 且剩余时间有变化时，推送剩余时间
	 * @param dt
	 */
	private void tickGoldSpawn(long dt) {
		accumulatedTime += dt;
		long lapTime = race.getRaceContext().getRemainingTime();
		// Both conditions must hold, so while the remaining time stays the same, accumulatedTime
		// keeps growing and the next change is posted at once.
		if (accumulatedTime >= 200L 
				&& lastRaceTime != lapTime) {
			lastRaceTime = lapTime;
			// Subtracting 200 instead of zeroing keeps the leftover: with 16 ms frames the post
			// happens after 13 frames at 208 and keeps 8.
			accumulatedTime -= 200L;
			
			EventPoster.postTimedInt(lapTime, 0);
		}
	}
	
	@Override
	public void reset() {
		super.reset();
		lastRaceTime = -1;
		accumulatedTime = 0;
		race.getRaceContext().setRemainingTime(
				race.getRaceData().env.seed);
	}

	@Override
	public void update(long dt) {
		if (CharacterSkillSystem.getInstance().hasEffect
				(SkillEffect.SLOW_TIME)){
			// dt is a long, so scaling it by 0.1 truncates: 16 ms becomes 1 ms and anything under
			// 10 ms becomes 0.
			dt *= 0.1f;
		}
		
		// This runs before the decrement below, so the value posted is the remaining time from
		// before this frame.
		tickGoldSpawn(dt);
		spawnGoldItem();
		
		EventPoster.postIntPair(-1, -1);
		
		long lapTime = race.getRaceContext().getRemainingTime();
		race.getRaceContext().setRemainingTime(lapTime - dt);
	}
}
