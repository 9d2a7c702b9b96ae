/*
 * Base tutorial step that holds the shared race data and a finished flag. Subclasses override
 * onEnter, onUpdate and onExit, and callers poll isFinished. sendTutorialMessage posts message
 * what 300 to the game view handler, with the stream and process numbers as arg1 and arg2.
 */
package com.telmevex.car.play.tutorial;

import android.os.Message;

import com.telmevex.car.play.SystemManager;
import com.telmevex.car.play.SystemType;
import com.telmevex.car.view2d.game.GameViewManager;

public class TutorialStep {
	protected boolean finished;
	protected NormalRaceData raceData;
	public TutorialStep(NormalRaceData raceData) {
		this.raceData = raceData;
	}
	public void onEnter() {
		
	}
	public void sendTutorialMessage(int stream, int process) {
		Message message = GameViewManager.getInstance().handler.obtainMessage();
		message.what = 300;
		message.arg1 = stream;
		message.arg2 = process;
		GameViewManager.getInstance().handler.sendMessage(message);
	}
	public void onUpdate(long gameTime) {
		
	}
	/**
	 * Only clears finished; subclasses reset their own state after calling this.
	 */
	public void reset() {
		finished = false;
	}
	public void onExit() {
		
	}
	public boolean isFinished() {
		return finished;
	}
	/**
	 * Resets the player movement system, then the tutorial road system, which must be a
	 * RoadScrollSystem or the cast throws.
	 */
	public void resetRoadAndMovement() {
		SystemManager.getInstance().getSystem(SystemType.EPlayerMovement).reset();
		RoadScrollSystem road = (RoadScrollSystem)SystemManager.getInstance().getSystem(SystemType.ETutorialRoadSystem);
		road.reset();
	}
}
