/*
 * Trigger subclass that resets a GoldCarrierComponent when fired.
 */
package com.telmevex.car.play.components;

import com.telmevex.woo3d.message.Trigger;

class ResetListener extends Trigger {
	final GoldCarrierComponent owner;
	
	ResetListener(GoldCarrierComponent goldCarrierComponent, Object owner) {
		super(owner);
		this.owner = goldCarrierComponent;
	}

	/**
	 * Casts the inherited mOwner, not the owner field, so mOwner must be a GoldCarrierComponent.
	 */
	@Override
	public void onTriggered(Object obj) {
		((GoldCarrierComponent)mOwner).reset();
	}
}
