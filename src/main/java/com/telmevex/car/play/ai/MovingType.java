/*
 * Enumerates the movement categories as plain constants, including an explicit none value.
 */
package com.telmevex.car.play.ai;

public enum MovingType {
	AIMoving_None,
	AIMoving_Racer,
	// 常规市民交通
	AIMoving_Civilian,
	AIMoving_Police,
}
