/*
 * Runs MainActivity work on the handler's thread, picked by message code: frame refresh, model
 * update, loading-background visibility and click dispatch. Any other code goes to the base
 * Handler.
 */
package com.telmevex.car.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.telmevex.moto11.mtkb.R;

class MainActivityHandler extends Handler {
	public static final int MSG_REFRESH_RENDERER = 0x001;
	public static final int MSG_RESOURCE_COMPLETE = 0x002;
	public static final int MSG_TOGGLE_LOADING = 0x003;
	public static final int MSG_DISPATCH_CLICK = 0x004;
	
	final MainActivity activity;
	
	MainActivityHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_REFRESH_RENDERER:
			if (activity.rendererReady) {
				activity.updateFrame();
				// Self-rescheduling: each refresh posts another 25 ms later, and the chain ends
				// once rendererReady is false.
				MainActivity.handler.postDelayed(new DelayedRefreshTask(this), 25);
			}
			break;
		case MSG_RESOURCE_COMPLETE:
			activity.updateModels();
			break;
		case MSG_TOGGLE_LOADING:
			int flag = msg.arg1;
			// arg1 0 hides the loading background, and any other value shows it.
			if (flag == 0) {
				activity.findViewById(R.id.bg_3d_loading).setVisibility(View.INVISIBLE);
			} else {
				activity.findViewById(R.id.bg_3d_loading).setVisibility(View.VISIBLE);
			}
			break;
		case MSG_DISPATCH_CLICK:
			// obj must carry the clicked View.
			View v = (View) msg.obj;
			activity.dispatchClick(v);
			break;
		default:
			super.handleMessage(msg);
			break;
		}
	}
}
