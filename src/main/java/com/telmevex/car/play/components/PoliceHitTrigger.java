/*
 * Entity listener for a PoliceComponent. Every trigger logs, and while hitsLeft is not negative,
 * an active entity in the data takes one hit off; the destroyed message is logged when the count
 * reaches 0.
 */
package com.telmevex.car.play.components;

import com.telmevex.thirdparty.pay.util.PayLogger;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.message.Trigger;

class PoliceHitTrigger extends Trigger {
	final PoliceComponent owner;

	PoliceHitTrigger(PoliceComponent policeComponent, Object obj) {
		super(obj);
		this.owner = policeComponent;
	}

	@Override
	public void onTriggered(Object data) {
		PayLogger.log("POLICE", "Police onHit.");
		// Example: with hitsLeft 2, two active hits take it to 1 and then 0, logging at 0. A
		// further active hit makes it -1, and from then on this block is skipped.
		if(owner.hitsLeft>=0){
			// data must be a GameEntity. An inactive one still reaches the zero check but leaves
			// the count unchanged.
			if(((GameEntity)data).isActive()) {
				owner.hitsLeft = owner.hitsLeft - 1;
			}

			if(owner.hitsLeft == 0){

				PayLogger.log("POLICE", "PoliceDestroyed.");
			}
		}
	}
}
