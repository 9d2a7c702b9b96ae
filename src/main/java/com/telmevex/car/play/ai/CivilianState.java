/*
 * States a civilian car passes through in the traffic update.
 */
package com.telmevex.car.play.ai;

public enum CivilianState {
	NORMAL, HIGH_SPEED, CRASH, FREEZE, RESET,
}
