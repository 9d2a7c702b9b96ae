/*
 * Runnable that tears down a GameRenderer on the GL thread: it runs the optional callback, stops
 * the logic thread, frees resources, marks the renderer destroyed, then wakes threads waiting on
 * the renderer's monitor.
 */
package com.telmevex.woo3d.components;

import com.telmevex.woo3d.context.GameTask;
import com.telmevex.woo3d.log.Logger;

class DestroyTask implements Runnable {
	final GameRenderer renderer;
	private final GameTask callback;
	
    DestroyTask(GameRenderer gameRenderer, GameTask callback) {
    	this.renderer = gameRenderer;
		this.callback = callback;
	}

	@Override
	public void run() {
        Logger.info("--------------------------------------------");
        Logger.info("destroy in GL thread");
        if(callback != null) {
            callback.run();
        }

        //停止逻辑线程
        renderer.stopLogicThread();
        renderer.destroyResources();
        // The flag is set before notifyAll, so a woken waiter that checks destroyed sees true.
        renderer.destroyed = true;
        Logger.info("notify the waiting MainThread of destroyInMainThread()");
        Logger.info("ZZH - game render stopped.");
        synchronized (renderer) {
            renderer.notifyAll();
        }
    }
}
