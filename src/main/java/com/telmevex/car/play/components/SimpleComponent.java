/*
 * Waypoint component whose copy builds a new instance carrying the same waypoints, next and
 * current indices, lap count and speed.
 */
package com.telmevex.car.play.components;

public class SimpleComponent extends WaypointComponent {
	
	/**
	 * {@inheritDoc}
	 * @see com.telmevex.car.play.components.WaypointComponent#copy()
	 */
	@Override
	public WaypointComponent copy() {
		WaypointComponent result = new SimpleComponent();
		result.waypoints = waypoints;
		result.nextIndex = nextIndex;
		result.currentIndex = currentIndex;
		result.lapCount = lapCount;
		result.speed = speed;
		return result;
	}
}
