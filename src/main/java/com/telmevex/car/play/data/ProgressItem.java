/*
 * Item of kind 4 whose level accessors read and write progress, a field separate from the
 * inherited level; getMax exposes the max field.
 */
package com.telmevex.car.play.data;

public class ProgressItem extends Item {
	protected int max;
	protected int progress;
	final LaneData owner;
	
	public ProgressItem(LaneData owner) {
		super(owner);
		this.owner = owner;
	}

	@Override
	public void setLevel(int value) {
		this.progress = value;
	}

	@Override
	public int getKind() {
		return 4;
	}

	@Override
	public int getLevel() {
		return progress;
	}

	public int getMax() {
		return max;
	}

}
