/*
 * After asynchronous loading ends, attaches bones for the loaded models and, on the first such
 * pass only, asks the handler to hide the loading background.
 */
package com.telmevex.car.main;

import android.os.Message;

import com.telmevex.woo3d.components.AsyncLoading;
import com.telmevex.woo3d.components.Destroyable;

class LoadingProgressListener implements Destroyable { 
	final MainActivity activity;
	
	private boolean firstRun;
	
	LoadingProgressListener(MainActivity activity) {
		this.activity = activity;
		this.firstRun = true;
	}
	
	@Override
	public void onDestroy() {
		// Returns early while models are unset or loading still runs, so firstRun stays true until
		// a full pass happens.
		if (activity.models == null || AsyncLoading.getInstance() == null || AsyncLoading.getInstance().isLoading()) {
			return;
		}
		
		// Slot 0 is skipped, and null slots are passed over.
		for (int i = 1; i < activity.models.length; i++) { 
			if (activity.models[i] == null) {
				continue;
			}
			
			activity.attachBone(i);
		}
		
		if (firstRun) {
			Message msg = new Message();
			msg.what = MainActivityHandler.MSG_TOGGLE_LOADING;
			// arg1 0 makes MainActivityHandler hide bg_3d_loading.
			msg.arg1 = 0;
			MainActivity.handler.sendMessage(msg);
			
			firstRun = false;
		}
	}
}
