/*
 * Runnable that resumes the renderer under the GameController class lock. It wakes waiters on that
 * lock only when the viewport's surface is not ready.
 */
package com.telmevex.woo3d.components;

import com.telmevex.woo3d.context.GameController;
import com.telmevex.woo3d.log.Logger;

class ResumeTask implements Runnable {
	final GameRenderer renderer;
	ResumeTask(GameRenderer renderer) {
		this.renderer = renderer;
	}

	@Override
	public void run() {
        synchronized (GameController.class) {
        	renderer.resumeGame();
            //surface不可用时，立即唤醒等待中的主线程
            if (!renderer.getGameContext().getViewport().isSurfaceReady()) {
                Logger.info("GLThread: lose surface, notifyAll");
                GameController.class.notifyAll();
            }
        }
	}
}
