package com.telmevex.thirdparty.pay;

/**
 * 一次支付的选项
 */
public class PayOptions {
	/** 支付前通知 PayLifecycle.onRelease() */
	public boolean cancelable;
	/** 支付结束后通知 PayLifecycle.onPrepare() */
	public boolean showProgress;
}
