/*
 * Condition tied to an item slot's triggered state.
 */
package com.telmevex.car.play.ai.rule;

import com.telmevex.car.play.components.ItemComponent;
import com.telmevex.car.play.data.ItemSlot;

public class ConditionFlagRule implements Condition {

	private int flagIndex;
	private ItemComponent flags;
	private ItemSlot carData;

	public ConditionFlagRule(final ItemSlot carData) {
		this.carData = carData;
	}

	@Override
	public void attach(RuleNode rule) {

	}

	@Override
	public boolean evaluate(long delta) {
		// When carData is null the result comes from flags.hasItem(flagIndex) instead.
		return (carData != null) ? carData.isTriggered() : flags.hasItem(flagIndex);
	}
}
