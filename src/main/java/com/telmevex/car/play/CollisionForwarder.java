/*
 * Passes each model group it receives to the owning PlayerCar's doCollision, split into the
 * group's main object and its object list.
 */
package com.telmevex.car.play;

import com.telmevex.woo3d.entity.EntityHandler;
import com.telmevex.woo3d.entity.ModelGroup;

class CollisionForwarder implements EntityHandler {

	final PlayerCar owner;
	CollisionForwarder(PlayerCar owner) {
		this.owner = owner;
	}

	@Override
	public void onModelGroup(ModelGroup group) {
		owner.doCollision(group.getMainObject(), group.getObjects());
	}

}
