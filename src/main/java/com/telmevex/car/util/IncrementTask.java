/*
 * When run, sets GameViewManager's round to intValue + 1; does nothing if no instance exists.
 */
package com.telmevex.car.util;

import com.telmevex.car.view2d.game.GameViewManager;

class IncrementTask extends PostedEvent {
    @Override
    public void run() {
        if (GameViewManager.hasInstance())
            GameViewManager.getInstance().setRound(intValue + 1);
    }
}
