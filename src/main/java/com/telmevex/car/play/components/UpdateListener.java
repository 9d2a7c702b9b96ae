/*
 * Trigger subclass that forwards each fired payload to GoldCarrierComponent.onUpdate.
 */
package com.telmevex.car.play.components;

import com.telmevex.woo3d.message.Trigger;

class UpdateListener extends Trigger {
	final GoldCarrierComponent owner;
	
	UpdateListener(GoldCarrierComponent goldCarrierComponent, Object owner) {
		super(owner);
		this.owner = goldCarrierComponent;
	}

	@Override
	public void onTriggered(Object obj) {
		// Payload must be a Long; anything else throws ClassCastException.
		owner.onUpdate((Long)obj);
	}
}
