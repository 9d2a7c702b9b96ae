/*
 * Single yes-or-no test that RaceSetup.canAdvance consults before advancing.
 */
package com.telmevex.car.play;

interface StepCondition {
	boolean check();
}
