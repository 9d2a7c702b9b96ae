/*
 * Time listener attached by PoliceComponent; each trigger unboxes its data as a Long, so any other
 * data type throws ClassCastException.
 */
package com.telmevex.car.play.components;

import com.telmevex.woo3d.message.Trigger;

class PoliceTickTrigger extends Trigger {
    final PoliceComponent owner;

    PoliceTickTrigger(PoliceComponent policeComponent, Object obj) {
        super(obj);
        this.owner = policeComponent;
    }

    @Override
    public void onTriggered(Object data) {
        long dt = ((Long) data).longValue();
    }
}
