/*
 * Passes the posted string to showGameTask, skipping the call when no manager exists.
 */
package com.telmevex.car.util;

import com.telmevex.car.view2d.game.GameViewManager;

class StringTask extends PostedEvent {
	@Override
	public void run() {
		if (GameViewManager.hasInstance())
			GameViewManager.getInstance().showGameTask(stringValue);
	}
}
