/*
 * Performs window operations for a WindowController on its Handler's thread, chosen by message
 * code: 1 applies new layout params and notifies the listener, 2 sets visibility from a Boolean, 3
 * removes the game view immediately.
 */
package com.telmevex.woo3d.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

class WindowMessageHandler implements Handler.Callback {
		
	final WindowController owner;
		
	WindowMessageHandler(WindowController owner) {
		this.owner = owner;
	}
		
	/**
	 * Keeps the view's current size while the window policy is disabled and its current position
	 * until the policy is initialized, writing these into the passed params.
	 */
	private void applyLayout(WindowManager.LayoutParams params) {
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) 
				owner.gameView.getLayoutParams();
		if (!owner.windowPolicy.isEnabled()) {
			params.width = lp.width;
			params.height = lp.height;
		}
		if (!owner.windowPolicy.isInitialized()) {
			params.x = lp.x;
			params.y = lp.y;
		}
		owner.windowManager.updateViewLayout(
				owner.gameView, params);
	}
		
	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what) {
			case 1: {
				applyLayout((WindowManager.LayoutParams)msg.obj);
				if (owner.listener != null)
					owner.listener.onLayoutChanged();
			} break;
			
			case 2: {
				boolean visible = (Boolean)msg.obj;
				owner.setVisible(visible);
			} break;
			
			case 3: {
				Log.d("window", "remove game view");
				owner.windowManager.removeViewImmediate(owner.gameView);
			} break;
		}
		 
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
}
