/*
 * Trigger that forwards each hit and its float value to GoldCarrierComponent.onHit(GameEntity,
 * float), so the value drains the carrier's hp.
 */
package com.telmevex.car.play.components;

import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.message.Trigger;

class GoldHitListener extends Trigger {
	final GoldCarrierComponent owner;
	
	GoldHitListener(GoldCarrierComponent goldCarrierComponent, Object owner) {
		super(owner);
		this.owner = goldCarrierComponent;
	}
	
	@Override
	public void onTriggered(Object obj, float fValue) {
		super.onTriggered(obj, fValue);
		// obj must be a GameEntity, or the cast throws.
		owner.onHit((GameEntity)obj, fValue);
	}
}
