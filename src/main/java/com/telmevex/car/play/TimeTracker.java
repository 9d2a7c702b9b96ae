/*
 * Holds race timing values (start time, elapsed time and remaining time) with plain accessors, and
 * creates one RaceContext bound to itself.
 */
package com.telmevex.car.play;

public class TimeTracker {
	/**
	 * -1 marks a start time that has not been set.
	 */
	private  long startTime = -1;
	private  long elapsed; 
	private long remainingTime;
	public RaceContext helper = new RaceContext(this);

	public void reset() {
		// Only the start time returns to -1; elapsed and remaining time keep their values.
		startTime = -1;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	public long getStartTime() {
		return startTime;
	}

	public void setElapsed(long elapsed) {
		this.elapsed = elapsed;
	}
	public long getElapsed() {
		return elapsed;
	}

	public void setRemainingTime(long remainingTime) {
		this.remainingTime = remainingTime;
	}
	public long getRemainingTime() {
		return remainingTime;
	}
}
