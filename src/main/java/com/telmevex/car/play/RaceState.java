/*
 * Race lifecycle states that AbstractRace moves through and that systems check before updating.
 */
package com.telmevex.car.play;

public enum RaceState {
	STOP,
	PRESTART,
	START,
	PAUSE,
	FINISHING,
	FINISH
}
