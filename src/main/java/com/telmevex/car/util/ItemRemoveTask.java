/*
 * When run, hands intValue to GameViewManager.setSpeed; does nothing if no manager instance
 * exists.
 */
package com.telmevex.car.util;

import com.telmevex.car.view2d.game.GameViewManager;

class ItemRemoveTask extends PostedEvent {
    @Override
    public void run() {
        if (GameViewManager.hasInstance())
            GameViewManager.getInstance().setSpeed(intValue);
    }
}
