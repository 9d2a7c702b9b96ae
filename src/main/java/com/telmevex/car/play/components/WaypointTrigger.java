/*
 * Per-tick hook that passes elapsed milliseconds to the score component's combo timer, then
 * updates its lap state.
 */
package com.telmevex.car.play.components;

import com.telmevex.woo3d.message.Trigger;

class WaypointTrigger extends Trigger {
    final ScoreComponent owner;

    WaypointTrigger(ScoreComponent scoreComponent, Object obj) {
        super(obj);
        this.owner = scoreComponent;
    }

    @Override
    public void onTriggered(Object trigger) {
        // A non-Long argument throws here, before either score update runs.
        long dt = ((Long) trigger).longValue();
        owner.tickComboTimer(dt);
        owner.updateLapState();
    }
}
