/*
 * Runs an explosion sequence for the player and each other racer, driven by the lane value on each
 * car's EffectComponent. The constructor builds parallel arrays with the player at index 0 and the
 * others after it, and gives each car its own clone of a shared explosion model. update, called
 * per frame, steps each car through its lane: 1 starts the flight and moves to 2, 2 shows the
 * explosion, 3 drops the car along a timed curve until it reaches 4, and 4 restores movement and
 * returns to 0.
 */
package com.telmevex.car.play.effect;

import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;
import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.components.EffectComponent;
import com.telmevex.car.util.RaceLauncher;
import com.telmevex.car.util.WheelAnimator;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.entity.MoveComponent;
import com.telmevex.woo3d.log.DebugLog;
import com.telmevex.woo3d.resource.Res;

public class ExplosionEffectGroup {
	private Object3D[] explosions;
	private EffectComponent[] effects;
	private Object3D[] models;
	private Matrix[] matrices;
	private MoveComponent[] moveComponents;
	private Object3D[] shadows;
	private float[] baseHeights;
	private long[] elapsedTimes;
	private AbstractRace owner;
	
	public ExplosionEffectGroup(AbstractRace owner, GameEntity[] others, GameEntity player) {
		// With no other racers nothing is allocated, so explosions stays null and every later
		// method returns at once.
		if (others == null || others.length <= 0)
			return;
		this.owner = owner;
		World world = others[0].getGameContext().getWorld();
		// One extra slot holds the player at index 0, and the copy fills slots 1 to length - 1.
		int length = others.length + 1;
		GameEntity[] weapons = new GameEntity[length];
		weapons[0] = player;
		System.arraycopy(others, 0, weapons, 1, length - 1);
		
		explosions = new Object3D[length];
		effects = new EffectComponent[length];
		models = new Object3D[length];
		matrices = new Matrix[length];
		moveComponents = new MoveComponent[length];
		baseHeights = new float[length];
		elapsedTimes = new long[length];
		shadows = new Object3D[length];
		
		for (int i = 0; i < weapons.length; i++) {
			effects[i] = (EffectComponent) weapons[i].getComponentByType(ComponentType.EFFECT);
			ModelComponent modelComponent = (ModelComponent) weapons[i].getComponentByType(ComponentType.MODEL3D);
			models[i] = modelComponent.getObject3d();
	
			shadows[i] = modelComponent.getExtraObject3d("shadow");
			
			moveComponents[i] = (MoveComponent) weapons[i].getComponentByType(ComponentType.MOVE);
			
			Object3D source = (Object3D) Res.models.get("baozha");
			Object3D clone = WheelAnimator.cloneWithState(source, true, false);
			explosions[i] = clone;
			clone.b(false);
			clone.b("__bigitem__");
			clone.d(false);
			clone.b(100);
			clone.f(5.0f);
			
			clone.a(modelComponent.getObject3d().h(GameUtil.vectorOrigin));
			clone.f(modelComponent.getObject3d());
			clone.a(0);
			
			world.b(clone);
		}
	}
	
	private void startFly(int index) {
		if (explosions == null)
			return;
		
		DebugLog.debug("gold", "fly: " + index);
		Object3D model = models[index];
		model.w().a(3, 1, 0.0f);
		model.a(0, 50, 0);
		
		// The matrix is captured only when the slot is empty, as it is after reset or after
		// applyGravity hands it back, so repeated calls keep the first capture.
		if (this.matrices[index] == null) {
			Matrix matrix = model.v();
			matrices[index] = matrix.b();
		}
	}
	
	private void applyGravity(int index, long elapsedTime) {
		if (explosions == null)
			return;
		
		Object3D model = models[index];
		
		// On the first falling frame the saved matrix is passed back and the slot is cleared, so
		// this runs once per flight.
		if (this.matrices[index] != null) {
			model.a(matrices[index]);
			this.matrices[index] = null;
		}
		
		this.elapsedTimes[index] += elapsedTime;
		// The drop grows with the square of the accumulated time: 25 at t = 1000, and about 50.06
		// at t = 1415, which reaches the cap.
		float y = 5L * this.elapsedTimes[index] * this.elapsedTimes[index] * 5.0e-6f;
		float base = 50;
		if (y >= base) {
			this.effects[index].lane = 4;
		} else {
			base = y;
		}
		// Only the change since the previous frame is passed, so over a whole fall the amounts sum
		// to -50, the opposite of the 50 passed in startFly.
		model.a(0, -base + this.baseHeights[index], 0);
		this.baseHeights[index] = base;
	}
	
	private void hideExplosion(int index) {
		if (explosions == null)
			return;
		
		explosions[index].b(false);
	}
	
	private void showExplosion(int index) {
		if (explosions == null)
			return;
		
		explosions[index].b(true);
		Object3D model = models[index];
		model.c(0.5f);
		model.d(0.5f);
		model.b(0.5f);
	}
	
	public void reset() {
		if (explosions == null)
			return;
		
		for (int i = 0; i < effects.length; i++) {
			hideExplosion(i);
			
			// Lane 0 is idle in update, and clearing matrices lets the next flight capture a fresh
			// one.
			effects[i].lane = 0;
			shadows[i].b(true);
			
			matrices[i] = null;
			baseHeights[i] = 0;
			elapsedTimes[i] = 0;
		}
	}
	
	public void update(long elapsedTime) {
		if (explosions == null)
			return;
		
		for (int i = 0; i < effects.length; i++) {
			switch (effects[i].lane) {
			case 1:
				if (effects[i].getParentGameEntity().isActive()) {
					RaceLauncher.sendObjectArrayMessage(4300, null);
				}
				// The timers restart so the fall curve in applyGravity begins from zero.
				baseHeights[i] = 0;
				elapsedTimes[i] = 0;
				
				startFly(i);
				effects[i].lane = 2;
				shadows[i].b(false);
				break;
			case 2:
				showExplosion(i);
				break;
			case 3:
				if (effects[i].getParentGameEntity().isActive()) {
					owner.handleMessage(4301, null);
				}
				// Movement stays disabled on every frame of the fall and is enabled again in lane
				// 4, with speed and acceleration zeroed.
				moveComponents[i].setEnabled(false);
				applyGravity(i, elapsedTime);
				hideExplosion(i);
				break;
			case 4:
				shadows[i].b(true);
				moveComponents[i].setEnabled(true);
				moveComponents[i].setCurrentSpeed(0);
				moveComponents[i].setAcceleration(0);
				effects[i].lane = 0;
				break;
			}
		}
	}
}
