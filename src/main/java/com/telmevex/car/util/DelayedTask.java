/*
 * When run, passes intValue to GameViewManager.updateEliminated; does nothing if no manager
 * instance exists.
 */
package com.telmevex.car.util;

import com.telmevex.car.view2d.game.GameViewManager;

class DelayedTask extends PostedEvent {
    @Override
    public void run() {
        if (GameViewManager.hasInstance())
            GameViewManager.getInstance().updateEliminated(intValue);
    }
}
