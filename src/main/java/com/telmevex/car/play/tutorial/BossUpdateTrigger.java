/*
 * Forwards a time message to the owning boss-fight component, unboxing the argument as the game
 * time for updateBossFight.
 */
package com.telmevex.car.play.tutorial;

import com.telmevex.woo3d.message.Trigger;

class BossUpdateTrigger extends Trigger {
	final TutorialBossFightComponent bossFight;

	BossUpdateTrigger(final TutorialBossFightComponent bossFight, Object owner) {
		super(owner);
		this.bossFight = bossFight;
	}

	/**
	 * 收到消息
	 */
	@Override
	public void onTriggered(final Object arg) {
		// The argument must be a Long, or the cast throws; a null Long fails on unboxing.
		TutorialBossFightComponent boss = (TutorialBossFightComponent) mOwner;
		boss.updateBossFight((Long)arg);
	}
}
