/*
 * Condition that holds when this car's score level is above the other car's and the other car is
 * at least gap waypoints further along.
 */
package com.telmevex.car.play.ai.rule;

import com.telmevex.car.play.components.ScoreComponent;
import com.telmevex.car.play.components.WaypointComponent;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.GameEntity;

public class AheadByWaypointsRule implements Condition {

	private int gap;
	private WaypointComponent waypoints;
	private ScoreComponent score;
	private WaypointComponent otherWaypoints;
	private ScoreComponent otherScore;
	GameEntity car;

	public AheadByWaypointsRule(int gap, GameEntity car, GameEntity other) {
		score = (ScoreComponent) car.getComponentByType(ComponentType.SCORE);
		otherScore = (ScoreComponent) other.getComponentByType(ComponentType.SCORE);
		waypoints = (WaypointComponent) car.getComponentByType(ComponentType.WAYPOINT);
		otherWaypoints = (WaypointComponent) other.getComponentByType(ComponentType.WAYPOINT);
		this.car = car;
		this.gap = gap;
	}

	@Override
	public void attach(RuleNode rule) {
	}

	@Override
	public boolean evaluate(long delta) {
		if (score.level > otherScore.level) {
			int waypointCount = waypoints.getWaypointCount();
			// Progress is lap * waypointCount + nextIndex, using this car's waypoint count for
			// both cars. With 10 waypoints, the other car at lap 2 index 3 scores 23 and this car
			// at lap 1 index 8 scores 18. The diff is 5, so a gap of 5 passes.
			int diff = (otherWaypoints.getLapCount() * waypointCount + otherWaypoints.getNextIndex())
					- (waypoints.getLapCount() * waypointCount + waypoints.getNextIndex());
			if (diff >= gap)
				return true;
			else
				return false;
		} else {
			return false;
		}
	}
}
