/*
 * Sends message code 1 to the logo activity's handler when run.
 */
package com.telmevex.car.main;

class LogoDelayTask implements Runnable {
	final LogoActivity activity;
	
	LogoDelayTask(LogoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.handler.sendEmptyMessage(1);
	}
}
