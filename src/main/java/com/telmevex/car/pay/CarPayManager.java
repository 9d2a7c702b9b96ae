/*
 * Routes a PayManager payment through ChannelBilling and turns its boolean outcome into a
 * PayResultInfo that is handed to finishPay.
 */
package com.telmevex.car.pay;

import android.app.Activity;

import channelbilling.ChannelBilling;

import com.telmevex.thirdparty.pay.PayManager;
import com.telmevex.thirdparty.pay.PayOptions;
import com.telmevex.thirdparty.pay.PayProduct;
import com.telmevex.thirdparty.pay.PayResult;
import com.telmevex.thirdparty.pay.PayResultInfo;
import com.telmevex.thirdparty.pay.PaySdkFactory;

/**
 * 通过渠道计费SDK支付
 */
class CarPayManager extends PayManager {

	@Override
	public PaySdkFactory.PaySdkType getSdkType() {
		return PaySdkFactory.PaySdkType.ALI_MM_LIANTONG;
	}

	@Override
	protected void doSdkPay(final Activity context, final String key, final PayProduct product,
			final PayOptions options, final PayResult callback) {
		// Only the product's mmCode and price reach the SDK. Key, options and callback are held by
		// the anonymous callback and passed back unchanged when the SDK answers.
		ChannelBilling.pay(context, product.mmCode, product.price, new ChannelBilling.PayCallback() {
			public void onResult(boolean paid, String message) {
				PayResultInfo result = new PayResultInfo();
				// A false paid flag maps to FAILED, and the SDK message fills both message and
				// extra.
				result.result = paid ? PayResult.Result.SUCCESS : PayResult.Result.FAILED;
				result.message = message;
				result.extra = message;
				finishPay(context, key, product, options, result, callback);
			}
		});
	}
}
