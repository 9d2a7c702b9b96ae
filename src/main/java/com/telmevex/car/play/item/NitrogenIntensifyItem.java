/*
 * Immediate-use item that sets its type and a buffKey of -1, and supplies an AcceleratorModifier
 * built from -1, the start time, 0.2, true and false.
 */
package com.telmevex.car.play.item;

import com.telmevex.car.play.buff.AcceleratorModifier;
import com.telmevex.car.play.buff.BuffInfo;
import com.telmevex.woo3d.entity.GameEntity;

public class NitrogenIntensifyItem extends ImmediateItem {
	public NitrogenIntensifyItem(GameEntity owner) {
		super(owner);
		itemType = ItemType.ENITROGEN_INTENSIFY;
		buffKey = -1;
	}
	
	@Override
	protected BuffInfo createBuff(long startTime) {
		return new AcceleratorModifier(
				-1, startTime, 0.2f, true, false);
	}
}
