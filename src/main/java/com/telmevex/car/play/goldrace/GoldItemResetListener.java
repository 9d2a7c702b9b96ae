/*
 * Trigger that calls reset on its owner, which must be a GoldItem; the trigger data is ignored.
 */
package com.telmevex.car.play.goldrace;

import com.telmevex.woo3d.message.Trigger;

class GoldItemResetListener extends Trigger {
    final GoldItem item;

    GoldItemResetListener(GoldItem instance, Object owner) {
        super(owner);
        this.item = instance;
    }

    @Override
    public void onTriggered(Object data) {
        ((GoldItem) mOwner).reset();
    }
}
