/*
 * Applies a speed multiplier buff to the event's target, or to the user when there is no target.
 * Strength is the multiplier minus one, so 1.5 gives 0.5. The buff is built once, and later uses
 * only refresh its duration.
 */
package com.telmevex.car.play.item;

import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.buff.BuffInfo;
import com.telmevex.car.play.buff.MultiplierBuff;
import com.telmevex.woo3d.entity.GameEntity;

public class DecelerateItem extends PlayItem {
	protected float strength;
	protected MultiplierBuff buff;
	
	public DecelerateItem(GameEntity e) {
		super(e);
		itemType = ItemType.EDECELERATOR;
		buffKey = 4000;
	}
	
	@Override
	public long getRemainingTime() {
		return buffKey;
	}
	
	@Override
	public BuffInfo createBuff(long duration) {
		if(buff == null) {
			buff = new MultiplierBuff(0, duration, strength);
		} else {
			buff.duration = duration;
		}
		return buff;
	}

	@Override
	public void onUse(ItemUseEvent e, AbstractRace raceState) {
		if(e.target == null) {
			e.target = e.source;
		}
		strength = e.multiplier - 1;
		super.use(e);
	}

	@Override
	public void onTick(long time) {
		super.onTick(time);
		// Keeps the latest tick time, which getRemainingTime reports.
		buffKey = time;
	}
}
