/*
 * An immediate item whose createBuff returns a new OriginMaxSpeedValueBuff with value 0.1 on every
 * call; its buffKey is -1.
 */
package com.telmevex.car.play.item;

import com.telmevex.car.play.buff.BuffInfo;
import com.telmevex.car.play.buff.OriginMaxSpeedValueBuff;
import com.telmevex.woo3d.entity.GameEntity;

public class GearItem extends ImmediateItem {

	public GearItem(GameEntity e) {
		super(e);
		itemType = ItemType.EGEAR;
        buffKey = -1;
	}

    @Override
    protected BuffInfo createBuff(long duration) {
        return new OriginMaxSpeedValueBuff(-1, duration, 0.1f);
    }
}
