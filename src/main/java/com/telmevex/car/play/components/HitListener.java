/*
 * Trigger that makes a GoldCarrierComponent burst on any hit. The float form runs the superclass
 * handler, drops the value and calls the one-argument form, which forwards to onHit(GameEntity).
 */
package com.telmevex.car.play.components;

import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.message.Trigger;

class HitListener extends Trigger {
	final GoldCarrierComponent owner;
	
	HitListener(GoldCarrierComponent goldCarrierComponent, Object owner) {
		super(owner);
		this.owner = goldCarrierComponent;
	}

	@Override
	public void onTriggered(Object obj) {
		owner.onHit((GameEntity)obj);
	}
	
	@Override
	public void onTriggered(Object obj, float fValue) {
		super.onTriggered(obj, fValue);
		onTriggered(obj);
	}
}
