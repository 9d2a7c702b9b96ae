/*
 * Forwards messages to the Android log at debug or info level.
 */
package com.telmevex.thirdparty.report.log;

import android.util.Log;

public final class ReportLog {

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}
}
