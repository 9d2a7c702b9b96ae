/*
 * Runs world updates on its own thread, passing MainActivity.updateWorld the milliseconds since
 * the previous pass and sleeping to hold each pass near 33 ms. It loops until stopLoop sets the
 * flag it tests.
 */
package com.telmevex.car.main;

import com.telmevex.woo3d.util.ThreadUtil;

class GameLoopThread extends Thread {

	private boolean running = false;
	private long lastTime = 0;
	private long frameTime = 0;
	
	public GameLoopThread() {
	}
	
	public void stopLoop() {
		running = true;
	}
	
	@Override
	public void run() { 
		while (!this.running) {
			if (this.lastTime == 0) {
				this.lastTime = GameManager.nowMillis();
			}
			
			final long now = GameManager.nowMillis();
			// Measured from the previous pass's start, so it includes that pass's sleep; the first
			// pass yields 0.
			this.frameTime = now - this.lastTime;
			this.lastTime= now;
	
			final MainActivity mainActivity = GameManager.getInstance().getMainActivity();
			if (mainActivity != null) {
				mainActivity.updateWorld(this.frameTime);
			} else {
				continue; // may not initialized at this moment.
			}
			
			// game runs at 30 fps.
			final long sleepTime = 33 - this.frameTime;
			// A 20 ms frame sleeps 13 ms, while a frame of 33 ms or more does not sleep.
			if (sleepTime > 0) {
				ThreadUtil.sleep(sleepTime);
			}
		}
	}
}
