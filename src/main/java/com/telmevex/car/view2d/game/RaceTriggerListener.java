/*
 * A Trigger built with a condition object. When fired, it ignores the message and sets the finish
 * view's isDrive flag to true.
 */
package com.telmevex.car.view2d.game;

import com.telmevex.woo3d.message.Trigger;

/**
 * 触发后设置结算界面的标志
 */
class RaceTriggerListener extends Trigger {
    final RaceFinishView raceScreen;

    RaceTriggerListener(RaceFinishView rfv, Object condition) {
        super(condition);
        raceScreen = rfv;
    }

    public void onTriggered(Object message) {
        this.raceScreen.isDrive = true;
    }
}
