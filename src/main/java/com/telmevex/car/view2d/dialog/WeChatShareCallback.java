/*
 * Share result callback that reports failures as short toasts on the share dialog's context:
 * cancel, denial and unknown error each show their own message, while success shows nothing.
 */
package com.telmevex.car.view2d.dialog;

import android.widget.Toast;

import com.telmevex.car.wxshare.ShareCallback;

class WeChatShareCallback implements ShareCallback {

	final WeChatShareClickListener parent;

	WeChatShareCallback(WeChatShareClickListener listener) {
		parent = listener;
	}

	@Override
	public void onSuccess() {
	}

	@Override
	public void onCancel() {
		Toast toast = Toast.makeText(parent.dialog.getContext(), "发送取消",
				Toast.LENGTH_SHORT);
		toast.show();
	}

	@Override
	public void onDenied() {
		Toast toast = Toast.makeText(parent.dialog.getContext(), "发送被拒绝",
				Toast.LENGTH_SHORT);
		toast.show();
	}

	@Override
	public void onError() {
		Toast toast = Toast.makeText(parent.dialog.getContext(), "未知错误",
				Toast.LENGTH_SHORT);
		toast.show();
	}
}
