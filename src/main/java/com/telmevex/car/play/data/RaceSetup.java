/*
 * Holds the lanes and checkpoints of a race and builds a RacerGroup from them.
 */
package com.telmevex.car.play.data;

import com.telmevex.woo3d.math.RandomUtil;

public class RaceSetup {
	protected LaneData[] lanes;
	protected Checkpoint[] checkpoints;
	
	public void setLanes(LaneData[] value) {
		this.lanes = value;
	}
	
	public void setCheckpoints(Checkpoint[] value) {
		this.checkpoints = value;
	}
	
	public Checkpoint[] getCheckpoints() {
		return checkpoints;
	}

	/**
	 * Lanes must be set before calling; the group keeps this setup so getSpeedFactor can read its
	 * checkpoints.
	 */
	public RacerGroup buildResult() {
		RacerGroup result = new RacerGroup();
		result.setSetup(this);
		// the random draw is made but the first lane is always used
		RandomUtil.random.nextInt(lanes.length);
		if (lanes.length > 0) {
			result.setLane(lanes[0]);
		}
		// One ItemSlot per item in the chosen lane, in array order; refresh then copies each
		// item's priority, start time and active flag into its slot.
		ItemSlot[] items = new ItemSlot[result.getLane().getItems().length];
		for (int i = 0; i < items.length; i++) {
			items[i] = new ItemSlot(result);
			items[i].setItem(result.getLane().getItems()[i]);			
		}
		result.setRacers(items);
		result.refresh();
		return result;
	}
}
