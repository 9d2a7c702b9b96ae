// Stand-in for jPCT-AE's global settings class under its obfuscated name `i` (the engine cannot be
// had here): only the static settings the game reads and writes.
package com.threed.jpct;

public final class i {

	/** far clipping plane */
	public static float n = 1000f;

	/** viewport offsets, as a share of the frame buffer's width and height */
	public static float o = 0f;
	public static float p = 0f;

	/** anti-aliasing mode (0 none, 1 MSAA, 2 CSAA) */
	public static int X = 0;

	/** engine flags the game sets at start */
	public static boolean x = false;
	public static boolean O = false;

	/** true once the game made its own shaders */
	public static boolean T = false;

	/** logic runs in its own thread against double-buffered matrices */
	public static boolean ag = false;

	private i() {
	}
}
