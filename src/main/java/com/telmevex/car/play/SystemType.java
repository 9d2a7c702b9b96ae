/*
 * Identifiers for individual race systems, with ENONE as an empty value.
 */
package com.telmevex.car.play;

public enum SystemType {
	ENONE,
	EItemSystem,
	EPlayerMovement,
	EControllSystem,
	ETaskSystem,
	ETutorialRoadSystem,
}
