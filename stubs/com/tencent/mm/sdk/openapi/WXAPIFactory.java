// Stand-in for the WeChat SDK, which cannot be had here. It plays the WeChat app on the device:
// it takes the registered app's share request and answers it as shared. Like WeChat, it sends its
// answer to the app's answer activity (<package>.wxapi.WXEntryActivity) if the app has one, and
// handleIntent hands an answer carried by such an intent to the handler; other intents hold none.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StandInApi(context.getApplicationContext(), appId);
	}

	private static final class StandInApi implements IWXAPI {

		private static final String ERR_CODE = "wechat.errCode";
		private static final String TRANSACTION = "wechat.transaction";

		private final Context context;
		private final String appId;
		private boolean registered;

		StandInApi(Context context, String appId) {
			this.context = context;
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
			Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
					.putExtra(ERR_CODE, BaseResp.ErrCode.ERR_OK).putExtra(TRANSACTION, req.transaction)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (context.getPackageManager().resolveActivity(answer, 0) != null) {
				context.startActivity(answer);
			}
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra(ERR_CODE)) {
				return false;
			}
			BaseResp resp = new BaseResp();
			resp.errCode = intent.getIntExtra(ERR_CODE, BaseResp.ErrCode.ERR_OK);
			resp.transaction = intent.getStringExtra(TRANSACTION);
			handler.onResp(resp);
			return true;
		}
	}
}
