/*
 * Lists the four phases of a movement: none, starting, keeping and ending.
 */
package com.telmevex.car.play;

public enum MovementState {
	NONE, STARTING, KEEPING, ENDING;
}
