/*
 * Item of kind 2 that stores its level in its own value field instead of the inherited one.
 */
package com.telmevex.car.play.data;

public class LevelItem extends Item {
	protected int value;
	final LaneData owner;
	
	public LevelItem(LaneData owner) {
		super(owner);
		this.owner = owner;
	}

	@Override
	public void setLevel(int value) {
		this.value = value;
	}

	@Override
	public int getKind() {
		return 2;
	}

	@Override
	public int getLevel() {
		return value;
	}

}
