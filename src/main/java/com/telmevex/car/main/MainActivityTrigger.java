/*
 * Trigger subclass that runs the base handling and then marks the activity as initialized.
 */
package com.telmevex.car.main;

import com.telmevex.woo3d.message.Trigger;

class MainActivityTrigger extends Trigger {
	final MainActivity activity;
	
	MainActivityTrigger(MainActivity activity, Object trigger) {
		super(trigger);
		this.activity = activity;
	}
	
	@Override
	public void onTriggered(Object data) {
		super.onTriggered(data);
		activity.initialized = true;
	}
}
