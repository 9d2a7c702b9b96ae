/*
 * Item of kind 5 whose end-time accessors use a separate duration field, and whose setCount writes
 * count2 while the inherited getCount still reads count.
 */
package com.telmevex.car.play.data;

public class TimedItem extends Item {
	protected long duration;
	protected int count2;
	final LaneData owner;
	
	public TimedItem(LaneData owner) {
		super(owner);
		this.owner = owner;
	}
	
	@Override
	public long getEndTime() {
		return duration;
	}

	@Override
	public void setEndTime(long value) {
		this.duration = value;
	}

	public void setCount(int value) {
		this.count2 = value;
	}

	@Override
	public int getKind() {
		return 5;
	}
}
