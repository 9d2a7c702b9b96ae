/*
 * The contract for item handlers: updated with elapsed time, given a use event with the race, and
 * disposed, destroyed or reset.
 */
package com.telmevex.car.play.components;

import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.item.ItemUseEvent;

public interface ItemUser {
	public abstract void update(long elapsedTime);

	public abstract void onUse(ItemUseEvent useData, AbstractRace state);

	public abstract void dispose();

	public abstract void destroy();

	public abstract void reset();
}
