/*
 * createManager returns a new CarPayManager on every call and ignores the activity. init reports
 * completion to the listener at once, on the calling thread.
 */
package com.telmevex.car.pay;

import android.app.Activity;

import com.telmevex.thirdparty.pay.PayListener;
import com.telmevex.thirdparty.pay.PayManager;
import com.telmevex.thirdparty.pay.PaySdkFactory;

/**
 * 本游戏的计费渠道: MM+LT+支付宝
 */
public class CarPaySdkFactory extends PaySdkFactory {

	@Override
	public PayManager createManager(final Activity activity) {
		return new CarPayManager();
	}

	@Override
	public void init(final Activity activity, final PayListener listener) {
		listener.onDone();
	}
}
