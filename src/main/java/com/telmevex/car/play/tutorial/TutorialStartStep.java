/*
 * Sends message 1/1 on entry and clears raceData.finished, then finishes with 1/0 once that flag
 * is set, clearing it again.
 */
package com.telmevex.car.play.tutorial;

public class TutorialStartStep extends TutorialStep {
	public TutorialStartStep(NormalRaceData raceData) {
		super(raceData);
	}
	@Override
	public void onEnter() {
		sendTutorialMessage(1, 1);
		raceData.finished = false;
	}
	@Override
	public void onUpdate(long gameTime) {
		if(finished) {
			return;
		} else {
			if(raceData.finished) {
				sendTutorialMessage(1, 0);
				finished = true;
				raceData.finished = false;
			}
		}
	}
}
