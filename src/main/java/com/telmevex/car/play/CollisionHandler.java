/*
 * Collision listener bound to one target object that records hits on a CollisionComponent. Each
 * event sets collided, hands the first contact point to maxBounds, and hands vector data taken
 * from the target for the first hit polygon to velocity.
 */
package com.telmevex.car.play;

import com.threed.jpct.CollisionEvent;
import com.threed.jpct.CollisionListener;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.telmevex.car.play.components.CollisionComponent;

class CollisionHandler implements CollisionListener {
	private static final long	serialVersionUID	= 1L;
	private CollisionComponent			carComponent;
	private Object3D		targetObject;

	CollisionHandler(CollisionComponent car, Object3D obj) {
		this.carComponent = car;
		this.targetObject = obj;
	}

	@Override
	public boolean requiresPolygonIDs() {
		// Returning true makes jPCT fill the polygon ID array that collision reads.
		return true;
	}

	@Override
	public void collision(CollisionEvent ev) {
		// Only ids[0] is used, however many polygons the event reports.
		int[] ids = ev.getPolygonIDs();
		carComponent.maxBounds.b(ev.getFirstContact());
		
		carComponent.collided = true;

		// normal of the first polygon that was hit
		SimpleVector v = targetObject.D().b(ids[0]);
		carComponent.velocity.b(v);
	}
}
