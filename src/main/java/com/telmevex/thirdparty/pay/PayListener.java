/*
 * Callback that a PaySdkFactory's init receives, forwarded there by PayManager.initSdk.
 */
package com.telmevex.thirdparty.pay;

public interface PayListener {
	/**
	 * 支付SDK初始化完成时回调
	 */
	void onDone();
}
