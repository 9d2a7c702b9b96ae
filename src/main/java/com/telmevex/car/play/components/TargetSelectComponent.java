/*
 * Advances along branching waypoints by choosing among the current waypoint's successors. The
 * chosen branch is the nearest one the entity has passed and is fast enough for. updatePosition
 * repeats this choice up to four times per call, so several waypoints can be passed in one step.
 * It counts a lap when the chosen waypoint is the last one and its first successor is 0, then
 * calls interpolateSegment. skipWaypoint does nothing, so waypoints advance only here.
 */
package com.telmevex.car.play.components;

import com.threed.jpct.SimpleVector;
import com.telmevex.car.play.Particle;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.entity.Component.ComponentType;

/**
 * TargetSelectComponent
 * 
 * 目标选择
 * 
 */
public class TargetSelectComponent extends WaypointComponent {
	/**
	 * These hold each branch's distance minus half its scale, and whether the branch qualifies.
	 * The arrays assume at most four successors per waypoint.
	 */
	protected float[] slots = new float[4];
	protected boolean[] slotValid = new boolean[4];

	/**
	 * 构造方法
	 */
	protected TargetSelectComponent() {
	}
	
	@Override
	public int getNextIndex() {
		return nextIndex;
	}

	@Override
	protected void skipWaypoint() {
	}

	/**
	 * 获取下一个路点
	 */
	@Override
	public Particle getNextWaypoint() {
		return waypoints[getNextIndex()];
	}

	@Override
	public void updatePosition(long context) {
		if (waypoints != null) {
			if (mGameEntity.isActive() && collisionHandler == null) {
				collisionHandler = (ScoreComponent) mGameEntity
						.getComponentByType(ComponentType.SCORE);
			}
			// The position is read once per call and reused across tries.
			SimpleVector feetPos = model.position(GameUtil.vectorOrigin);
			int tries = 0;
			while (true) {
				int best = -1;
				++tries;
				Particle currentWaypoint = getCurrentWaypoint();
				int[] indices = currentWaypoint.getIndices();
				for (int i = 0; i < indices.length; ++i) {
					slots[i] = 0.0f;
					slotValid[i] = false;
				}
				workVectorB.b(feetPos);
				workVectorB.m(currentWaypoint.getPosition());
				float currentDistance = Math.abs(workVectorB
						.f(currentWaypoint.getDirection()));
				for (int i = 0; i < indices.length; ++i) {
					Particle nextWaypoint = waypoints[indices[i]];
					workVectorB.b(feetPos);
					workVectorB.m(nextWaypoint.getPosition());
					slots[i] = workVectorB.c()
							- nextWaypoint.getScale() / 2.0f;
					float distance = workVectorB.f(nextWaypoint
							.getDirection());
					// A non-negative projection onto the waypoint's direction means the entity is
					// at or past it. The branch then qualifies only if the total speed reaches the
					// waypoint's layer.
					if (distance >= 0) {
						if(move.getTotalSpeed() >= nextWaypoint.getLayer()) {
							slotValid[i] = true;
							best = i;
						}else {
							slotValid[i] = false;
						}
					}
					distance = Math.abs(distance);
					// For example, a current distance of 3 and a branch distance of 1 give a blend
					// of 0.75.
					blend[i] = currentDistance
							/ (distance + currentDistance);
				}
				if (best != -1) {
					// best at this point only signals that some branch qualified. The scan
					// switches to a valid branch over an invalid one, or to a closer valid one.
					// For example, slots 5 (invalid), 2 and 1 end on index 2.
					best = 0;
					float distance = slots[0];
					for (int i = 1; i < indices.length; ++i) {
						if (!slotValid[best] && slotValid[i]
								|| slots[i] < distance
								&& slotValid[i]) {
							distance = slots[i];
							best = i;
						}
					}
					currentIndex = indices[best];
					nextIndex = waypoints[currentIndex].getIndices()[0];
					if (currentIndex == waypoints.length - 1
							&& nextIndex == 0) {
						++lapCount;
					}
				}
				// The loop stops when no branch qualifies or after the fourth try.
				if (best == -1 || tries > 3) {
					break;
				}
			}
			interpolateSegment();
		}
	}

	/**
	 * {@inheritDoc}
	 * @see com.telmevex.car.play.components.WaypointComponent#copy()
	 */
	@Override
	public WaypointComponent copy() {
		// The copy shares the same waypoint array reference and starts with fresh slot arrays.
		WaypointComponent result = new TargetSelectComponent();
		result.waypoints = waypoints;
		result.nextIndex = nextIndex;
		result.currentIndex = currentIndex;
		result.lapCount = lapCount;
		result.speed = speed;
		return result;
	}
}
