/*
 * Gold pickup with a fixed, caller-chosen position and no base-class respawning; placeAt sets its
 * position along the reference z, and hide takes it out of play.
 */
package com.telmevex.car.play.goldrace;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.gameobject.Pickable;
import com.telmevex.car.view2d.util.GameUtil;

/**
 * 拾取物
 */
public class GoldPickup extends Pickable {

	public GoldPickup(AbstractRace race, Object3D model, float radius, int value) {
		super(race, true, model, radius, value);
	}

	public void placeAt(SimpleVector vector) {
		// 位置相对于参照物的z坐标
		model.A();
		GameUtil.vectorOrigin.b(vector);
		// Adds the race object's current z, so the given z is an offset ahead of it, not a world
		// coordinate. The shared GameUtil.vectorOrigin is used as a scratch vector and is
		// overwritten by other users.
		GameUtil.vectorOrigin.z += game.position.z;
		position.b(GameUtil.vectorOrigin);
		model.a(GameUtil.vectorOrigin);
		model.a(true);
	}
	
	/**
	 * Overridden with an empty body so the base-class respawn check never runs for gold pickups;
	 * they come back only through GoldGroup.layoutPickups.
	 */
	@Override
	protected void respawnCheck() {
		// do nothing
	}
	
	public void hide() {
		model.b(false);
		// Clearing available alongside the model call keeps a hidden pickup from counting as
		// pickable.
		available = false;
	}
}
