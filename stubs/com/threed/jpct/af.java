// Stand-in for jPCT-AE's Logger under its obfuscated name `af` (the engine cannot be had here):
// keeps the log settings; the stand-in logs nothing.
package com.threed.jpct;

public final class af {

	private static int logLevel;
	private static int onError;

	private af() {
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
