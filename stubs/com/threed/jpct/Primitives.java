// Stand-in for jPCT-AE's Primitives (the engine cannot be had here).
package com.threed.jpct;

public final class Primitives {

	private Primitives() {
	}

	/** a sphere of the given radius (its bounds only; no polygons here) */
	public static Object3D a(float radius) {
		return new Object3D(new Mesh(new float[] { -radius, radius, -radius, radius, -radius, radius }, 0, 0));
	}
}
