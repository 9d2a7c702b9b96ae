/*
 * Trigger that forwards a hit to GoldItem.takeDamage, casting the data to the hitting GameEntity
 * and using the value as damage; mOwner must be a GoldItem.
 */
package com.telmevex.car.play.goldrace;

import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.message.Trigger;

class GoldItemHitListener extends Trigger {
    final GoldItem item;

    GoldItemHitListener(GoldItem instance, Object owner) {
        super(owner);
        this.item = instance;
    }

    @Override
    public void onTriggered(Object data, float value) {
        ((GoldItem) mOwner).takeDamage((GameEntity) data, value);
    }
}
