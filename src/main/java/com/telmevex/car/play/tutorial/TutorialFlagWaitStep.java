/*
 * Sends message 31/1 on entry and finishes with 31/0 once raceData.finished becomes true, leaving
 * that flag set.
 */
package com.telmevex.car.play.tutorial;

public class TutorialFlagWaitStep extends TutorialStep {
	public TutorialFlagWaitStep(NormalRaceData raceData) {
		super(raceData);
	}
	@Override
	public void onEnter() {
		sendTutorialMessage(31, 1);
		raceData.finished = false;
	}
	@Override
	public void onUpdate(long gameTime) {
		if(finished) {
			return;
		} else {
			if(raceData.finished) {
				sendTutorialMessage(31, 0);
				finished = true;
			}
		}
	}
}
