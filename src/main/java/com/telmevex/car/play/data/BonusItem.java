/*
 * Item subtype reporting the fixed kind code 42 from getKind.
 */
package com.telmevex.car.play.data;

public class BonusItem extends Item {
	final LaneData owner;
	
	public BonusItem(LaneData owner) {
		super(owner);
		this.owner = owner;
	}

	@Override
	public int getKind() {
		return 42;
	}
}
