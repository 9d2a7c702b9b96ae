package com.telmevex.thirdparty.pay;

/**
 * 当支付成功时
 *
 */
public interface PayStartListener {
	/**
	 * 支付成功时调用
	 */
	void onStart(String key, PayProduct product);
}
