/*
 * Maps a product to the pay-point id string that PayManager hands to an SDK payment.
 */
package com.telmevex.thirdparty.pay;

public interface PayIdProvider {
	/**
	 * 获取道具对应的支付点id
	 */
	String getPayId(PayProduct key);
}
