/*
 * Caller-side payment callback: PayManager.finishPay calls onSuccess on success and handleResult
 * otherwise. The default handleResult shows a toast only for FAILED and stays silent for CANCEL
 * and CLICK_TOO_OFTEN. Any other code throws inside showFailure, where handleResult catches it and
 * only prints the stack trace.
 */
package com.telmevex.thirdparty.pay;

import android.content.Context;
import android.widget.Toast;

public abstract class PayResult {
	/**
	 * 支付结果状态码
	 */
	public enum Result {
		SUCCESS,
		FAILED,
		CANCEL,
		CLICK_TOO_OFTEN,
	}

	private static void showFailure(final Context context, final PayResultInfo resultInfo) {
    	switch (resultInfo.result) {
		case FAILED :
			Toast.makeText(context, "计费失败: " + resultInfo.message, Toast.LENGTH_SHORT).show();
			break;
		case CLICK_TOO_OFTEN :
		case CANCEL : 
			break;
		default :
			throw new RuntimeException("错误的计费结果状态码：" + resultInfo.result);
		}
    }
	/**
	 * 支付成功回调，支付渠道SDK回调的结果为成功时调用
	 */
	public abstract void onSuccess();
	/**
	 * 处理支付结果
	 */
	public void handleResult(final Context context, final PayResultInfo resultInfo) {
		try {
			showFailure(context, resultInfo);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
