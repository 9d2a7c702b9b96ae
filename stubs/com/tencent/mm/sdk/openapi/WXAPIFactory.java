// Stand-in for the WeChat SDK, which cannot be had here. It plays the WeChat app on the device:
// it takes the registered app's share request and answers it as shared, and hands that answer
// to the handler the next time the app passes an intent to handleIntent, as WeChat's answer does.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StandInApi(appId);
	}

	private static final class StandInApi implements IWXAPI {

		private final String appId;
		private boolean registered;
		private BaseResp pending;

		StandInApi(String appId) {
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String id) {
			registered = id != null && id.equals(appId);
			return registered;
		}

		@Override
		public boolean isWXAppInstalled() {
			return true;
		}

		@Override
		public boolean isWXAppSupportAPI() {
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (!registered) {
				return false;
			}
			Log.d("WeChat", "request " + req.getType() + " " + req.transaction);
			BaseResp resp = new BaseResp();
			resp.errCode = BaseResp.ErrCode.ERR_OK;
			resp.transaction = req.transaction;
			pending = resp;
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (pending == null) {
				return false;
			}
			BaseResp resp = pending;
			pending = null;
			handler.onResp(resp);
			return true;
		}
	}
}
