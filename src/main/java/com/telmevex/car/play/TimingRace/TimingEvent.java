package com.telmevex.car.play.TimingRace;

import java.util.List;

/**
 * This class describes a timing event. 
 */
public abstract class TimingEvent {
	/**
	 * Judge whether the event is finished.
	 */
	abstract public boolean isFinished(long timeElapsed);
	
	/**
	 * Returns the objects of this event.
	 */
	abstract public List getObjects();
	
	public void reset() {
		
	}
	
}
