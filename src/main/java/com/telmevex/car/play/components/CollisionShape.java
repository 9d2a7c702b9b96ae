/*
 * The shapes that CollisionComponent.fit builds: half-extents per axis, or one radius.
 */
package com.telmevex.car.play.components;

public enum CollisionShape {
	ELLIPSOID,
	SPHERICAL
}
