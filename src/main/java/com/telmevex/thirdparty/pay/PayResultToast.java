/*
 * Callback base in which subclasses decide shouldShowToast and handle onSuccess. The default
 * showResultToast ignores resultInfo and shows a short, fixed failure toast.
 */
package com.telmevex.thirdparty.pay;

import android.app.Activity;
import android.widget.Toast;

/**
 * 不走计费SDK的购买结果回调
 */
public abstract class PayResultToast {

	/** 是否可以直接按成功处理 */
	public abstract boolean shouldShowToast();

	/** 购买成功 */
	public abstract void onSuccess();

	/** 购买失败时提示 */
	public void showResultToast(final Activity activity, final PayResultInfo resultInfo) {
		Toast.makeText(activity, "购买失败", Toast.LENGTH_SHORT).show();
	}
}
