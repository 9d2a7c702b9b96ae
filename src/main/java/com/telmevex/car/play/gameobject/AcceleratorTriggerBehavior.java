/*
 * Applies a timed multiplier buff to the player car whenever it comes within range of one scene
 * trigger: either a negative buff scaled by the scene object's strength, or a fixed positive one.
 * The manager refreshes the shared player position before calling update here. onCreate must run
 * first, because update reads the manager it stores.
 */
package com.telmevex.car.play.gameobject;

import com.threed.jpct.SimpleVector;
import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.BuffManager;
import com.telmevex.car.play.buff.BuffType;
import com.telmevex.car.play.buff.MultiplierBuff;
import com.telmevex.car.play.components.BuffComponent;
import com.telmevex.car.play.normalrace.NormalRaceContext;
import com.telmevex.woo3d.math.VectorMath;
import com.telmevex.woo3d.resource.SceneObject;

/**
 * 减速/加速机关
 */
public class AcceleratorTriggerBehavior extends GameObjectBehavior {

	private float distance;
	
	private GameObjectManager manager;
	private NormalRaceContext race;
	private SimpleVector triggerPosition;
	
	private boolean repeatBuff;
	private MultiplierBuff buff;

	private boolean timed = false;
	private boolean timeReduce;
	
	private float buffStrength = 0f;

	/**
	 * Compared against a squared distance, so 1000 means a radius of about 31.6 units around the
	 * trigger.
	 */
	private float triggerRange = 1000f;

	public AcceleratorTriggerBehavior(AbstractRace context, SceneObject object) {
		// A context that is not a NormalRaceContext fails the cast, which leaves race null so that
		// update does nothing.
		try {
			this.race = (NormalRaceContext)context;
		} catch (Exception e) {
			this.race = null;
		}
		
		if(race != null) {
			race.getNormalRaceData();
			repeatBuff = object.playerCanAccelerate;
			timed = object.isDecelerate;
			timeReduce = object.playerCanDecelerate;

			buffStrength = object.deceleratePercent;
			triggerPosition = SimpleVector.a(object.position);
		}
	}
	
	@Override
	public void update(long dt) {
		if(race == null)
			return;

		if(timed) { //减时机关
			if(timeReduce) {
				// While the car is inside the range, the buff is added again on every update, with
				// stacking enabled.
				distance = VectorMath.distanceSquared(manager.getPosition(), triggerPosition);
				if(distance <= triggerRange) {
					BuffComponent buffC = (BuffComponent) manager.getPlayerCarEntity().getComponent(BuffComponent.getType6());

					long duration = 3000L;
					float timeModify = BuffManager.getInstance().getEffectMultiplier("negative_time_reduce");
					// With a multiplier of 0.2, 3000 becomes 3000 - 600 = 2400.
					if (timeModify != 0) {
						// 减速时间按百分比缩短
						duration = (long) (3000L - 3000L * timeModify);
					}
					MultiplierBuff buff = new MultiplierBuff(149, duration, -buffStrength);
					buff.setStacking(true);
					buffC.addBuff(buff);
				}
			}
		} else {  //加速机
			if(repeatBuff) { //可重复加速
				distance = VectorMath.distanceSquared(manager.getPosition(), triggerPosition);
				if(distance <= triggerRange) {
					BuffComponent buffC = (BuffComponent) manager.getPlayerCarEntity().getComponent(BuffComponent.getType6());
					// The two effects are used only when the car does not yet hold level 149 of
					// this buff type, so staying inside the range does not repeat them.
					if(!buffC.hasLevel(BuffType.EACCELERATOR, 149)) {
						BuffManager.getInstance().useEffect("eqiup_count_add");
						BuffManager.getInstance().useEffect("person_level_add");
					}
					if(buff == null)
						buff = new MultiplierBuff(149, 2000L, 0.5f);
					buff.setStacking(true);
					buffC.addBuff(buff);
				}
			}
		}
	}
	
	@Override
	public void onCreate(GameObjectManager manager) {
		this.manager = manager;
	}

	@Override
	public void onReset(GameObjectManager manager) {
		
	}

}
