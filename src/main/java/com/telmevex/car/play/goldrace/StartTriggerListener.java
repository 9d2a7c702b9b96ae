/*
 * Trigger that starts the race through the gold start system when fired; the data it receives is
 * ignored.
 */
package com.telmevex.car.play.goldrace;

import com.telmevex.woo3d.message.Trigger;

class StartTriggerListener extends Trigger {
	final GoldRaceStartSystem startSystem;

	StartTriggerListener(GoldRaceStartSystem startSystem, Object data) {
		super(data);
		this.startSystem = startSystem;
	}

	@Override
	public void onTriggered(Object data) {
		startSystem.startRace();
	}
}
