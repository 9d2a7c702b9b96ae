/*
 * Sends message 20/1 on entry and finishes, sending 20/0, on the first update where
 * raceData.raceStarted is true, clearing that flag afterwards.
 */
package com.telmevex.car.play.tutorial;

public class TutorialWaitSignalStep extends TutorialStep {
	private int stateWaiting = 1;
	private int stateDone = 2;
	private int state;
	public TutorialWaitSignalStep(NormalRaceData raceData) {
		super(raceData);
	}
	@Override
	public void onEnter() {
		sendTutorialMessage(20, 1);
		state = stateWaiting;
	}
	@Override
	public void onUpdate(long gameTime) {
		if(finished) {
			return;
		} else {
			if(state == stateWaiting && raceData.raceStarted) {
				sendTutorialMessage(20, 0);
				raceData.raceStarted = false;
				state = stateDone;
				finished = true;
			}
		}
	}
}
