/*
 * Waits for two race flags in order: firstFlag moves to the second state and sends message 30/2,
 * then secondFlag sends 30/0 and finishes the step.
 */
package com.telmevex.car.play.tutorial;

public class TutorialDualFlagStep extends TutorialStep {
	private int stateFirst = 0;
	private int stateSecond = 1;
	private int state;
	public TutorialDualFlagStep(NormalRaceData raceData) {
		super(raceData);
	}
	@Override
	public void onEnter() {
		// Clearing the flags here means only flags set after entry advance the step.
		sendTutorialMessage(30, 1);
		raceData.firstFlag = false;
		raceData.secondFlag = false;
		raceData.finished = false;
		state = stateFirst;
	}
	@Override
	public void onUpdate(long gameTime) {
		if(finished) {
			return;
		} 
		// Each flag is cleared when acted on; a secondFlag set early stays pending and counts as
		// soon as the second state is reached.
		if(state == stateFirst) {
			if(raceData.firstFlag) {
				state = stateSecond;
				sendTutorialMessage(30, 2);
				raceData.firstFlag = false;
			}
		} else if(state == stateSecond) {
			if(raceData.secondFlag) {
				sendTutorialMessage(30, 0);
				finished = true;
				raceData.secondFlag = false;
			}
		}
		
	}
	@Override
	public void reset() {
		super.reset();
		state = stateFirst;
	}
}
