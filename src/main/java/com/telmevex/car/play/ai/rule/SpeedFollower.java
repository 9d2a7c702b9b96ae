/*
 * Action that sets a follower car's current speed from the leader's on each tick.
 */
package com.telmevex.car.play.ai.rule;

import com.telmevex.car.play.data.ItemSlot;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.MoveComponent;

public class SpeedFollower implements TimedAction {
	private MoveComponent followerMove;
	private MoveComponent leaderMove;
	private ItemSlot speedBoost;

	public SpeedFollower(
			ItemSlot speedBoost,
			GameEntity followerEntity,
			GameEntity leaderEntity) {
		this.speedBoost = speedBoost;
		followerMove = (MoveComponent) followerEntity.getComponentByType(ComponentType.MOVE);
		leaderMove = (MoveComponent) leaderEntity.getComponentByType(ComponentType.MOVE);
	}

	@Override
	public void tick(long delta) {
		// With an item in the boost slot, the leader's speed is scaled by the item's speed: leader
		// 40 and item speed 1.5 give 60.
		if (speedBoost != null && speedBoost.getItem() != null) {
			followerMove.resetCurrentSpeed(
					leaderMove.getCurrentSpeed() * speedBoost.getItem().getSpeed());
		} else { 
			followerMove.resetCurrentSpeed(
					leaderMove.getCurrentSpeed());
		}
	}
}
