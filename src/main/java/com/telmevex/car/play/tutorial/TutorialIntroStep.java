/*
 * Sends tutorial message 100/0 on entry and otherwise keeps the base step behaviour.
 */
package com.telmevex.car.play.tutorial;

public class TutorialIntroStep extends TutorialStep {
	public TutorialIntroStep(NormalRaceData raceData) {
		super(raceData);
	}
	@Override
	public void onEnter() {
		sendTutorialMessage(100, 0);
	}
}
