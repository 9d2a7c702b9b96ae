// Stand-in for jPCT-AE's CollisionEvent (the engine cannot be had here): what a collision listener is told.
package com.threed.jpct;

public class CollisionEvent {

	private final int[] polygonIds;
	private final SimpleVector firstContact;

	CollisionEvent(int[] polygonIds, SimpleVector firstContact) {
		this.polygonIds = polygonIds;
		this.firstContact = firstContact;
	}

	public int[] getPolygonIDs() {
		return polygonIds;
	}

	public SimpleVector getFirstContact() {
		return firstContact;
	}
}
