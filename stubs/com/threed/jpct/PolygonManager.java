// Stand-in for jPCT-AE's PolygonManager (the engine cannot be had here). Models are loaded as blank
// objects without polygons, so there is no polygon whose normal could be given.
package com.threed.jpct;

public class PolygonManager {

	PolygonManager() {
	}

	/** the world-space normal of a polygon; null, as no object holds polygons here */
	public SimpleVector b(int polygonId) {
		return null;
	}
}
