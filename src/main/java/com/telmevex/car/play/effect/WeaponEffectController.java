/*
 * Drives a TireEffect trail for one entity from flags on its EffectComponent and
 * CollisionComponent. When lane is not 0, a pending collected flag only stops the trail. In lane
 * 0, collected starts the trail with boostSpeed and resets boostSpeed to 500, and visible stops
 * the trail once. Each frame in lane 0, the trail is stopped while collision is enabled and
 * otherwise updated from the entity's model.
 */
package com.telmevex.car.play.effect;

import com.threed.jpct.Object3D;
import com.threed.jpct.World;
import com.telmevex.car.play.components.CollisionComponent;
import com.telmevex.car.play.components.EffectComponent;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.ModelComponent;

public class WeaponEffectController {
	private Object3D model;
	private EffectComponent effectComponent;
	private CollisionComponent collision;
	private TireEffect trail;
	
	public WeaponEffectController(World world, GameEntity userData) {
		this.trail = new TireEffect(world);
		
		ModelComponent modelComp = (ModelComponent) userData.getComponentByType(ComponentType.MODEL3D);
		this.model = modelComp.getObject3d();
		
		this.collision = (CollisionComponent) userData.getComponentByType(ComponentType.COLLISION);
		this.effectComponent = (EffectComponent) userData.getComponentByType(ComponentType.EFFECT);
	}
	
	/**
	 * Clearing collected keeps the same event from being handled again on later frames.
	 */
	public void stop() {
		trail.reset();
		effectComponent.collected = false;
	}
	
	public void update(long elapsedTime) {
		if (effectComponent.lane != 0) {
			if (effectComponent.collected) {
				stop();
			}
		} else {
			if (effectComponent.collected) {
				trail.begin(effectComponent.boostSpeed);
				// The flag is consumed and boostSpeed goes back to 500, so a later start with no
				// new value uses 500.
				effectComponent.collected = false;
				effectComponent.boostSpeed = 500;
			}
			if (effectComponent.visible) {
				trail.stop();
				effectComponent.visible = false;
			}
			if (collision.enabled) {
				trail.stop();
			} else {
				trail.update(this.model, elapsedTime);
			}
		}
	}
}
