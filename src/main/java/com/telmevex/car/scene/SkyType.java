/*
 * Two constants naming the sky kinds a scene can have: a box or a plane.
 */
package com.telmevex.car.scene;

public enum SkyType {

	SKY_BOX ,
	SKY_PLANE ;
}
