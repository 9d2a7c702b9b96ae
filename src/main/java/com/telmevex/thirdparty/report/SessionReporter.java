/*
 * Base for session tracking, notified as an Activity pauses and resumes.
 */
package com.telmevex.thirdparty.report;

import android.app.Activity;

public abstract class SessionReporter {

	/**
	 * 暂停某个Activity
	 */
	public abstract void onPause(Activity activity);
	
	/**
	 * 恢复某个Activity
	 */
	public abstract void onResume(Activity activity);

}
