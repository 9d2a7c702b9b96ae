/*
 * Manages one row of gold pickups that share a single layout pass and reset. The constructor
 * clones the "gold" model once per pickup and sets the group's total gold value. layoutPickups
 * then lines every pickup up in one randomly chosen lane ahead of buildDistance. onReset zeroes
 * progress and hides all of them, while update simply forwards the frame time to each pickup.
 */
package com.telmevex.car.play.goldrace;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.gameobject.GameObjectBehavior;
import com.telmevex.car.play.gameobject.GameObjectManager;
import com.telmevex.car.util.WheelAnimator;
import com.telmevex.woo3d.log.DebugUtils;
import com.telmevex.woo3d.resource.Res;
import com.telmevex.woo3d.math.RandomUtil;

/**
 * 金币集合
 * 作为管理的一个单元
 * @see GoldPickup
 */
public class GoldGroup extends GameObjectBehavior {

	/**
	 * Gap along z between neighbouring pickups; offset.z also uses it, so changing it changes both
	 * the start gap and the step.
	 */
	private static int spacing = 80;
	/**
	 * Passed as each pickup's value argument, so every pickup in the group gets the same value,
	 * 20.
	 */
	private static int pickupCount = 20;
	private static SimpleVector offset = new SimpleVector(0, 20, spacing);
	
	private SimpleVector position = new SimpleVector();
	private GoldPickup[] pickups;	// 一组
	
	public float progress = 0;		// 集合的z坐标值
	public int goldValue = 0;
	
	public GoldGroup(AbstractRace raceContext, int count) {

		pickups = new GoldPickup[count];
		// Scales with the spacing and the pickup count: for count 10, 80 * 10 * 1.5 = 1200.
		goldValue = (int)(spacing * count * 1.5f);
		Object3D model = (Object3D)Res.models.get("gold");
		DebugUtils.checkNotNull(model);
		for (int i = 0; i < pickups.length; ++i) {
			pickups[i] = new GoldPickup(raceContext, 
					WheelAnimator.cloneWithState(model, true, true), 8, pickupCount);
		}
	}
	
	public void layoutPickups(float buildDistance) {
		// For a non-negative random result, % 4 gives 0..3, so x is one of -200, -100, 0 or 100;
		// all pickups in the group share that x.
		position.x = RandomUtil.nextInt(16) % 4 * 100 - 200;
		position.y = offset.y;
		// The row starts three gaps past buildDistance (3 * 80 = 240), and the loop adds one more
		// gap before the first placement, so with buildDistance 0 the pickups land at z = 320,
		// 400, 480 and so on.
		position.z = offset.z * 3 + buildDistance;
		for (int i = 0; i < pickups.length; ++i) {
			position.z += offset.z;
			// Resetting the pickup before placeAt means its state is cleared before its new
			// position is written.
			pickups[i].onReset(null);
			pickups[i].placeAt(position);
		}
	}
	
	@Override
	public void update(long dt) {
		for (int i = 0; i < pickups.length; ++i) {
			pickups[i].update(dt);
		}
	}
	
	@Override
	public void onReset(GameObjectManager manager) {
		progress = 0;
		for (int i = 0; i < pickups.length; ++i) {
			pickups[i].hide();
		}
	}
}
