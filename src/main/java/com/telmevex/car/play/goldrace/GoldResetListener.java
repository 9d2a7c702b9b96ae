/*
 * Trigger that calls reset on its owner, which must be a GoldCarrier; the trigger data is ignored.
 */
package com.telmevex.car.play.goldrace;

import com.telmevex.woo3d.message.Trigger;

class GoldResetListener extends Trigger {
    final GoldCarrier carrier;

    GoldResetListener(GoldCarrier instance, Object owner) {
        super(owner);
        this.carrier = instance;
    }

    @Override
    public void onTriggered(Object data) {
        ((GoldCarrier) mOwner).reset();
    }
}
