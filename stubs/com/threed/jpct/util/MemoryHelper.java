// Stand-in for jPCT-AE's util.MemoryHelper (the engine cannot be had here).
package com.threed.jpct.util;

public final class MemoryHelper {

	private MemoryHelper() {
	}

	/** compact: frees what memory it can */
	public static void a() {
		System.gc();
	}
}
