/*
 * A timing event that registers itself as a collision listener on each of its 3D objects when
 * reset. On the first collision it raises a static flag and asks its owning TimingEventSystem to
 * remove it. isFinished never returns true, so the event ends only by collision.
 */
package com.telmevex.car.play.TimingRace;

import com.threed.jpct.CollisionEvent;
import com.threed.jpct.CollisionListener;
import com.threed.jpct.Object3D;
import com.telmevex.woo3d.entity.GameEntity;

import java.util.List;

public class TimingCheckpoint extends TimingEvent implements CollisionListener {
	private static final long serialVersionUID = 1L;
	/**
	 * Static, so one flag is shared by all checkpoints. TimingResultSystem reads it and sets it
	 * back to false once handled.
	 */
	public static boolean triggered;
	private TimingEventSystem owner;
	private GameEntity car;
	private List objects;

	private void addCollisionListeners() {
		for (Object3D object : (List<Object3D>) objects) {
			object.addCollisionListener(this);
		}
	}
	
	@Override
	public void reset() {
		super.reset();
		addCollisionListeners();
	}

	@Override
	public boolean isFinished(long timeElapsed) {
		// Always false, so TimingEventSystem.update never removes a checkpoint by time.
		return false;
	}

	@Override
	public void collision(CollisionEvent cc) {
		triggered = true;
		owner.removeEvent(this);
	}

	@Override
	public boolean requiresPolygonIDs() {
		return false;
	}

	@Override
	public List getObjects() {
		return this.objects;
	}

}
