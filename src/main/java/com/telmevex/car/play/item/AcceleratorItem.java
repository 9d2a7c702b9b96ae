/*
 * A play item that defaults its target to the user and keeps its remaining time in buffKey. The
 * value starts at 4000, each tick replaces it, and getRemainingTime reports it.
 */
package com.telmevex.car.play.item;

import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.buff.BuffInfo;
import com.telmevex.car.play.buff.MultiplierBuff;
import com.telmevex.woo3d.entity.GameEntity;

public class AcceleratorItem extends PlayItem
{
	public AcceleratorItem(GameEntity owner)
	{
		super(owner);
		itemType = ItemType.EACCELERATOR;
		buffKey = 4000L;
	}
	/* (non-Javadoc)
	 * @see com.telmevex.car.play.item.PlayItem#getRemainingTime()
	 */
	@Override
	public long getRemainingTime()
	{
		return buffKey;
	}

	@Override
	public BuffInfo createBuff(long remainTick)
	{
		return new MultiplierBuff(0,remainTick,1f);
	}
	@Override
	public void onUse(ItemUseEvent event, AbstractRace race)
	{
		if(event.target == null)
		{
			// With no target given, the item is applied to whoever used it.
			event.target = event.source;
		}
		super.use(event);
	}
	@Override
	public void onTick(long timeLeft)
	{
		super.onTick(timeLeft);
		// This is stored after the base tick, so getRemainingTime returns the latest time left.
		buffKey = timeLeft;
	}
}
