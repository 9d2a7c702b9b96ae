// Stand-in for jPCT-AE's TextureManager under its obfuscated name `an` (the engine cannot be had
// here): the one instance behind both names.
package com.threed.jpct;

public final class an extends TextureManager {

	private static an instance;

	private an() {
	}

	public static synchronized an a() {
		if (instance == null) {
			instance = new an();
		}
		return instance;
	}
}
