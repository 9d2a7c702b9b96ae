package com.telmevex.thirdparty.pay;

/**
 * 支付流程开始与结束时的回调
 */
public abstract class PayLifecycle {
	/** 支付流程结束后 (PayOptions.showProgress) */
	public abstract void onPrepare();

	/** 支付流程开始前 (PayOptions.cancelable) */
	public abstract void onRelease();
}
