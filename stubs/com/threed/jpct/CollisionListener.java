// Stand-in for jPCT-AE's CollisionListener (the engine cannot be had here).
package com.threed.jpct;

public interface CollisionListener {

	void collision(CollisionEvent event);

	boolean requiresPolygonIDs();
}
