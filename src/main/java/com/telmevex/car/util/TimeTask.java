/*
 * Passes the posted long to setTimeLeft, skipping the call when no manager instance exists.
 */
package com.telmevex.car.util;

import com.telmevex.car.view2d.game.GameViewManager;

class TimeTask extends PostedEvent {
    @Override
    public void run() {
        if (GameViewManager.hasInstance())
            GameViewManager.getInstance().setTimeLeft(longValue);
    }
}
