/*
 * Runs a small state machine per entity on EffectComponent.goldCount, with the player at index 0
 * followed by the enemies, each paired with its own baozha clone. Code 1 calls b(true) and f(1) on
 * the clone and moves to 2. In state 2 the value read by u() grows each frame until it exceeds 5,
 * and then the state moves to 4. State 4 calls b(false) and rests at 0. reset forces every entity
 * to 4, and update steps each entity once.
 */
package com.telmevex.car.play.effect;

import com.threed.jpct.Object3D;
import com.threed.jpct.World;
import com.telmevex.car.play.components.EffectComponent;
import com.telmevex.car.util.WheelAnimator;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.resource.Res;

/**
 * missile texture effect
 */
public class MissileTextureEffect {
	private EffectComponent[] effectComponents;
	private Object3D[] missiles;
	
	public MissileTextureEffect(GameEntity player, GameEntity[] enemies) {
		// enemies must be non-null here, since its length is read directly.
		int length = enemies.length + 1;
		effectComponents = new EffectComponent[length];
		missiles = new Object3D[length];
		
		GameEntity[] weapons = new GameEntity[length];
		weapons[0] = player;
		System.arraycopy(enemies, 0, weapons, 1, enemies.length);
		
		World world = player.getGameContext().getWorld();
		for (int i = 0; i < weapons.length; i++) {
			effectComponents[i] = (EffectComponent) weapons[i].getComponentByType(ComponentType.EFFECT);
			Object3D source = (Object3D) Res.models.get("baozha");
			Object3D clone = WheelAnimator.cloneWithState(source, true, false);
			missiles[i] = clone;
			clone.b(false);
			clone.b("__missiletexture__");
			clone.d(false);
			clone.b(300);
			clone.a(0);
			world.b(clone);
		}
	}
	
	private void updateMissile(int index, long elapsedTime) {
		stepMissile(index, elapsedTime);
	}
	
	private void stepMissile(int index, long elapsedTime) {
		Object3D missile = missiles[index];
		EffectComponent comp = effectComponents[index];
		
		// Other codes, such as the resting 0, do nothing.
		switch (effectComponents[index].goldCount) {
		case 1:
			missiles[index].b(true);
			missiles[index].f(1);
			effectComponents[index].goldCount = 2;
			break;
		case 2:
			if (missile.u() > 5) {
				comp.goldCount = 4;
			} else {
				// Growth is 0.4 per 33 units of elapsedTime. With elapsedTime 33, a value of 1
				// becomes 1.4, so it takes about ten such steps to pass 5.
				missile.f(missile.u() + elapsedTime / 33.0f * 0.4f);
				// Each step in state 2 also passes the entity model's position for vectorOrigin to
				// the clone's j.
				ModelComponent modelComp = (ModelComponent) comp.getComponent(ComponentType.MODEL3D);
				missile.j(modelComp.position(GameUtil.vectorOrigin));
			}
			break;
		case 4:
			missile.b(false);
			comp.goldCount = 0;
			break;
		}
	}
	
	public void reset() {
		for (int i = 0; i < effectComponents.length; i++) {
			// Setting 4 rather than 0 lets the next update run the state-4 branch, which ends at
			// 0.
			effectComponents[i].goldCount = 4;
			missiles[i].b(false);
		}
	}
	
	public void update(long elapsedTime) {
		for (int i = 0; i < effectComponents.length; i++)
			updateMissile(i, elapsedTime);
	}
}
