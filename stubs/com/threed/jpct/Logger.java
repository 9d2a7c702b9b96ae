// Stand-in for jPCT-AE's Logger (the engine cannot be had here):
// keeps the log settings; the stand-in logs nothing.
package com.threed.jpct;

public final class Logger {

	private static int logLevel;
	private static int onError;

	private Logger() {
	}

	/** setLogLevel */
	public static void a(int level) {
		logLevel = level;
	}

	/** setOnError */
	public static void b(int mode) {
		onError = mode;
	}
}
