/*
 * When run, passes intValue and intValue2 to GameViewManager.updateAllCounts if a manager instance
 * exists.
 */
package com.telmevex.car.util;

import com.telmevex.car.view2d.game.GameViewManager;

class IntPairTask extends PostedEvent {
    @Override
    public void run() {
        if (GameViewManager.hasInstance())
            GameViewManager.getInstance().updateAllCounts(intValue, intValue2);
    }
}
