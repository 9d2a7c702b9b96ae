/*
 * Posts MSG_REFRESH_RENDERER through the static MainActivity.handler, which reschedules this task
 * every 25 ms.
 */
package com.telmevex.car.main;

class DelayedRefreshTask implements Runnable {
	final MainActivityHandler handler;
	
	DelayedRefreshTask(MainActivityHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public void run() {
		MainActivity.handler.sendEmptyMessage(MainActivityHandler.MSG_REFRESH_RENDERER);
	}
}
