/*
 * Item subtype reporting the fixed kind code 40 from getKind.
 */
package com.telmevex.car.play.data;

public class BoostItem extends Item {
	final LaneData owner;
	
	public BoostItem(LaneData owner) {
		super(owner);
		this.owner = owner;
	}

	@Override
	public int getKind() {
		return 40;
	}

}
