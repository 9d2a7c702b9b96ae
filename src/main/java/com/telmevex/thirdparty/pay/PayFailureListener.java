package com.telmevex.thirdparty.pay;

/**
 * 当支付失败时
 *
 */
public interface PayFailureListener {
	/**
	 * 支付失败时调用
	 */
	void onFailure(String key, PayProduct product, PayResultInfo reason);
}
