/*
 * Thread that advances the renderer's game logic until quitRequested is set. It skips updates
 * while the renderer is paused but still syncs with the double buffer on each iteration.
 */
package com.telmevex.woo3d.components;

import com.threed.jpct.i;
import com.telmevex.woo3d.log.DebugUtils;
import com.telmevex.woo3d.log.Logger;
import com.telmevex.woo3d.sync.DoubleBufferSync;

class LogicThread extends Thread {
	final GameRenderer renderer;
	boolean quitRequested;

	LogicThread(GameRenderer renderer) {
		super();
		this.quitRequested = false;
		this.renderer = renderer;
	}

	@Override
	public void run() {
		DebugUtils.checkTrue(i.ag);
        renderer.logicThreadStopped = false;
        while(!quitRequested) {
        	if (!renderer.paused) {
        		renderer.updateDeltaTime();
        		renderer.updateLogicFrame();
        	}
            DoubleBufferSync.getInstance().syncFrame(DoubleBufferSync.getWriteIndex());
        }
        // logicThreadStopped is set only after the loop exits, so the renderer can tell the thread
        // has finished.
        renderer.logicThreadStopped = true;
        Logger.info("ZZH - Quit game logic thread.");
    }
	
}
