/*
 * Mutable checkpoint settings owned by a RaceSetup; RacerGroup.getSpeedFactor picks one checkpoint
 * by its passed flag and reads its order, lane and scale to compute a speed multiplier.
 */
package com.telmevex.car.play.data;

public class Checkpoint {

	protected boolean passed;
	protected int order;
	/**
	 * Used as a divisor in getSpeedFactor; if the chosen checkpoint has 0 here, that method
	 * returns 1.0.
	 */
	protected int lane;
	protected float scale;
	protected int bonus;
	final RaceSetup setup;
	
	public Checkpoint(RaceSetup parent) {
		this.setup = parent;
	}
	
	public void setScale(float value) {
		this.scale = value;
	}

	public void setBonus(int value) {
		this.bonus = value;
	}

	public void setPassed(boolean value) {
		this.passed = value;
	}

	public boolean isPassed() {
		return passed;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int value) {
		this.order = value;
	}

	public int getLane() {
		return lane;
	}

	public void setLane(int value) {
		this.lane = value;
	}

	public float getScale() {
		return scale;
	}

}
