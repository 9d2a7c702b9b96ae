package com.telmevex.car.play.components;

/**
 * Search modes for finding a waypoint index relative to the current one.
 */
public enum SearchMode {
	BACKWARD_NEAR,			// two waypoints behind
	AHEAD_NEAR,				// ten waypoints ahead
	AHEAD_FAR_OUT_OF_SIGHT, // fifteen waypoints ahead
	AHEAD_MEDIUM			// not supported by searchIndex
}
