/*
 * Exits the app through MainActivity.exitApp when the payment listener reports it is done.
 */
package com.telmevex.car.main;

import com.telmevex.thirdparty.pay.PayListener;

class MainActivityPayListener implements PayListener {
	final MainActivity activity;
	
	MainActivityPayListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDone() {
		activity.exitApp();
	}
}
