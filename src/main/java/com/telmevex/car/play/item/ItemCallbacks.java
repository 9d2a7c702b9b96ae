package com.telmevex.car.play.item;

import com.telmevex.car.play.AbstractRace;

/**
 * callback for itemSystem
 * @see Item
 *
 */
public interface ItemCallbacks {
	/**
	 * on item used event
	 * @param e
	 * @param state
	 */
	void onUse(ItemUseEvent e, AbstractRace state);

	/**
	 * on race start reset
	 */
	void reset();
	/**
	 * on item update
	 * @param time
	 */
	void update(long time);

	/**
	 * on item dispose
	 */
	void dispose();
}
