/*
 * Slots for one lane's items; tickTimers and refresh forward to each non-null slot, and
 * getSpeedFactor reads checkpoints from the owning RaceSetup.
 */
package com.telmevex.car.play.data;

public class RacerGroup {
	protected ItemSlot[] racers;
	protected LaneData lane;
	protected RaceSetup setup;
	
	public void setSetup(RaceSetup value) {
		this.setup = value;
	}
	
	public LaneData getLane() {
		return lane;
	}
	
	public void setLane(LaneData value) {
		this.lane = value;
	}
	
	public float getSpeedFactor(int energy) {
		Checkpoint config = null;
		
		// Keeps the last match: the last passed checkpoint for energy 0 or more, the last unpassed
		// one for negative energy.
		for (int i = 0; i < setup.getCheckpoints().length; i++) {
			if (energy >= 0 && setup.getCheckpoints()[i].isPassed()) {
				config = setup.getCheckpoints()[i];
			} else if (energy < 0 && !setup.getCheckpoints()[i].isPassed()) {
				config = setup.getCheckpoints()[i];
			}
		}
		
		if (config != null && config.getLane() != 0) {
			// Example: energy -10, order 4, lane 3, scale 0.9 gives (10-4)/3+1 = 3 steps, clamped
			// to 0..8, so 0.9^3 = 0.729; otherwise the result is 1.0.
			int diff = Math.abs(energy);
			if (diff > config.getOrder()) {
				int gap = Math.max(0,
						Math.min(8, (diff - config.getOrder()) / config.getLane() + 1));
				return (float) Math.pow(config.getScale(), gap);
			}
		}
		
		return 1.0f;
	}
	
	public void tickTimers(long delta) {
		for (int i = 0; i < racers.length; i++) {
			if (racers[i] != null) {
				racers[i].decreaseTimer(delta);
			}
		}
	}
	
	public void setRacers(ItemSlot[] value) {
		this.racers = value;
	}

	public ItemSlot[] getRacers() {
		return racers;
	}

	public void refresh() {
		for (int i = 0; i < racers.length; i++) {
			if (racers[i] != null) {
				racers[i].refresh();
			}
		}
	}
}
