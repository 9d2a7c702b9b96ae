/*
 * Forwards a message to the Android log at debug level.
 */
package com.telmevex.thirdparty.pay.util;

import android.util.Log;

public final class PayLogger {

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}
}
