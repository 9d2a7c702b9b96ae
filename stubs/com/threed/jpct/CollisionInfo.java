// Stand-in for jPCT-AE's CollisionInfo (the engine cannot be had here): the pooled record of one
// collision test, as CollisionInfoPool hands it out.
package com.threed.jpct;

class CollisionInfo {

	boolean collision;
	final SimpleVector contact = new SimpleVector();

	CollisionInfo() {
	}

	void reset() {
		collision = false;
		contact.b(0f, 0f, 0f);
	}
}
