/*
 * Runnable that pauses the renderer's game logic, then wakes every thread waiting on the
 * GameController class monitor.
 */
package com.telmevex.woo3d.components;

import com.telmevex.woo3d.context.GameController;

class PauseTask implements Runnable {
	final GameRenderer renderer;
	PauseTask(GameRenderer renderer) {
		this.renderer = renderer;
	}

	@Override
	public void run() {
        synchronized (GameController.class) {
        	renderer.pauseGameLogic();
            GameController.class.notifyAll();
        }
	}
}
