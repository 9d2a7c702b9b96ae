/*
 * A move component that also counts down hits. hitsLeft is set through setHitsLeft, a
 * PoliceHitTrigger on the entity listeners decrements it, and a PoliceTickTrigger is attached to
 * the time listeners.
 */
package com.telmevex.car.play.components;

import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.MoveComponent;
import com.telmevex.woo3d.message.Trigger;

public class PoliceComponent extends MoveComponent {

	protected Trigger hitTrigger = null;
	protected Trigger destroyTrigger = null;
    /**
     * Starts at 0. If it stays there, the first active hit takes it to -1 and the destroyed log
     * never fires, so set it before hits arrive.
     */
    int hitsLeft = 0;

	public int getHitsLeft() {
		return hitsLeft;
	}

	public void setHitsLeft(int hitsLeft) {
		this.hitsLeft = hitsLeft;
	}

	@Override
	protected void onAddedToGameEntity(GameEntity parent) {
		super.onAddedToGameEntity(parent);
		hitTrigger = new PoliceHitTrigger(this, this);
        destroyTrigger = new PoliceTickTrigger(this, this);
		parent.getEntityListeners().add(hitTrigger);
		parent.getTimeListeners().add(destroyTrigger);
	}

}
