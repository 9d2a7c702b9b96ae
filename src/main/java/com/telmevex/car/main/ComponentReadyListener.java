/*
 * Forwards each finished load request to the activity's handler as MSG_RESOURCE_COMPLETE, so
 * updateModels runs on the handler's thread. The notice is dropped while the static handler is
 * null.
 */
package com.telmevex.car.main;

import com.telmevex.woo3d.components.LoadCallback;
import com.telmevex.woo3d.components.LoadRequest;

class ComponentReadyListener implements LoadCallback {
	final MainActivity activity;
	
	ComponentReadyListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRequestComplete(LoadRequest request) {	
		if (MainActivity.handler != null) {
			MainActivity.handler.sendEmptyMessage(MainActivityHandler.MSG_RESOURCE_COMPLETE);
		}
	}
}
