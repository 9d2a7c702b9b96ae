/*
 * Forwards an entity message to the owning boss-fight component, treating the argument as the
 * GameEntity that hit the player.
 */
package com.telmevex.car.play.tutorial;

import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.message.Trigger;

class BossExplodeTrigger extends Trigger {
	final TutorialBossFightComponent bossFight;

	BossExplodeTrigger(final TutorialBossFightComponent bossFight, Object owner) {
		super(owner);
		this.bossFight = bossFight;
	}

	/**
	 * 收到消息
	 */
	@Override
	public void onTriggered(final Object arg) {
		// The owner, not the bossFight field, is cast, so the owner must be a
		// TutorialBossFightComponent or the cast throws.
		TutorialBossFightComponent boss = (TutorialBossFightComponent) mOwner;
		boss.onPlayerHit((GameEntity)arg);
	}
}
