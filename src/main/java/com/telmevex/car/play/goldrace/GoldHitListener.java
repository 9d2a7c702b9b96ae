/*
 * Trigger that forwards a hit to GoldCarrier.takeDamage, casting the data to the hitting
 * GameEntity and using the value as damage; mOwner must be a GoldCarrier.
 */
package com.telmevex.car.play.goldrace;

import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.message.Trigger;

class GoldHitListener extends Trigger {
    final GoldCarrier carrier;

    GoldHitListener(GoldCarrier instance, Object owner) {
        super(owner);
        this.carrier = instance;
    }

    @Override
    public void onTriggered(Object data, float value) {
        ((GoldCarrier) mOwner).takeDamage((GameEntity) data, value);
    }
}
