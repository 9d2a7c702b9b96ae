/*
 * Shows a lap marker only near the waypoint boundary of its target lap, using the player car's
 * waypoint progress and lap count. It keeps the marker off while a race task hides progress.
 */
package com.telmevex.car.play.gameobject;

import com.threed.jpct.Object3D;
import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.SystemManager;
import com.telmevex.car.play.components.WaypointComponent;
import com.telmevex.car.play.normalrace.NormalRaceContext;
import com.telmevex.car.play.task.RaceTarget;
import com.telmevex.car.play.task.TaskSystem;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.resource.Res.GAMEOBJECT_TYPE;
import com.telmevex.woo3d.resource.SceneObject;

public class LapCounterBehavior extends GameObjectBehavior {

	private NormalRaceContext race;
	
	private int targetLap;
	private Object3D marker;
	private WaypointComponent waypoint;
	
	private RaceTarget lapState;
	
	public LapCounterBehavior(AbstractRace context, SceneObject object) {
		try {
			this.race = (NormalRaceContext)context;
		} catch (Exception e) {
			this.race = null;
		}
		
		if(race != null) {
			this.targetLap = object.arg0;
			this.marker = object.object3D;
			this.waypoint = (WaypointComponent)race.getNormalRaceData().playerCar.getComponentByType(ComponentType.WAYPOINT);
			
			marker.b(false);
			TaskSystem task = SystemManager.getInstance().getTaskSystem();
			if(task != null) {
				// The task may not exist yet; update retries until it is found.
				lapState = task.getTask();
			}
		}
	}
	
	@Override
	public GAMEOBJECT_TYPE getType() {
		return GAMEOBJECT_TYPE.LAP_COUNTER;
	}
	
	@Override
	public void update(long dt) {
		if(race == null)
			return;

		if(lapState == null) {
			TaskSystem task = SystemManager.getInstance().getTaskSystem();
			if(task != null) {
				lapState = task.getTask();
			}
		}
		if(lapState == null || lapState.isShowProgress()) {
			// Fraction of the lap covered; for example, next index 19 of 20 gives 0.95.
			float progress = waypoint.getNextIndex() / (float)waypoint.getWaypointCount();
			
			int lap;
			// A target of zero or less means the total lap count. Otherwise, with targetLap 3 and
			// 3 total laps, lap is 2 and the marker shows near the end of lap count 1 or the start
			// of lap count 2.
			if(targetLap <= 0) {
				lap = race.getNormalRaceData().totalLaps;
			} else {
				lap = targetLap - 1;
				if(lap == race.getNormalRaceData().totalLaps)
					lap = -1; //ensure marker is not visible
			}
			
			boolean visible = progress > 0.9f && waypoint.getLapCount() == lap - 1 ||
					progress < 0.1f && waypoint.getLapCount() == lap;
			
			// b is called only when the visibility reported by g differs.
			if(marker.g() != visible) {
				marker.b(visible);
			}
		} else {
			marker.b(false);
		}
	}

}
