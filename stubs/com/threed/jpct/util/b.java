// Stand-in for jPCT-AE's util.MemoryHelper under its obfuscated name `b` (the engine cannot be had here).
package com.threed.jpct.util;

public final class b {

	private b() {
	}

	/** compact: frees what memory it can */
	public static void a() {
		System.gc();
	}
}
