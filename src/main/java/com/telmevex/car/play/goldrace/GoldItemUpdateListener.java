/*
 * Trigger that passes frame time to GoldItem.updateItem; the data must be a Long, which is unboxed
 * for the call, and mOwner must be a GoldItem.
 */
package com.telmevex.car.play.goldrace;

import com.telmevex.woo3d.message.Trigger;

class GoldItemUpdateListener extends Trigger {
    final GoldItem item;

    GoldItemUpdateListener(GoldItem instance, Object owner) {
        super(owner);
        this.item = instance;
    }

    @Override
    public void onTriggered(Object data) {
        ((GoldItem) mOwner).updateItem((Long) data);
    }
}
