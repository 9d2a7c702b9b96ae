/*
 * Four shooting phases, of which GunComponent counts only PREPARE and SHOOTING as shooting.
 */
package com.telmevex.car.play.components;

public enum ShootState {
	NONE,
	PREPARE,
	SHOOTING,
	CEASE_FIRE,
}
