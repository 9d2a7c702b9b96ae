/*
 * A trigger that, when fired with a GameEntity, resets its ScoreComponent owner's ticks. This
 * happens only once the owner is finished and either that entity is inactive or the owner's entity
 * is active.
 */
package com.telmevex.car.play.components;

import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.message.Trigger;

class ComponentTrigger extends Trigger {
	final ScoreComponent owner;

	ComponentTrigger(ScoreComponent owner, Object aimObj) {
		super(aimObj);
		this.owner = owner;
	}

	@Override
	public void onTriggered(Object obj) {
		GameEntity entity = (GameEntity) obj;
		boolean isLost = !entity.isActive() || owner.entity.isActive();
		if (isLost && owner.finished) {
			owner.resetTicks();
		}
	}
}
