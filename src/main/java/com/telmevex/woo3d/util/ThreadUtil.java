/*
 * Sleeps for the given milliseconds; an interrupt ends it early and is not rethrown.
 */
package com.telmevex.woo3d.util;

public class ThreadUtil {
	public static void sleep(long time) {
		try {
			Thread.sleep(time);
		} catch (InterruptedException ignored) {}
	}
}
