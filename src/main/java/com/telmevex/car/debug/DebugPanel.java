package com.telmevex.car.debug;

import android.app.Activity;

/**
 * The race screen's debug panel; the race view only creates it with its activity and drops it.
 */
public class DebugPanel {
	private final Activity activity;

	public DebugPanel(Activity activity) {
		this.activity = activity;
	}
}
