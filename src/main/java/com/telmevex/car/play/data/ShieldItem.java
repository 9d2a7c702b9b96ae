/*
 * Item subtype reporting the fixed kind code 22 from getKind.
 */
package com.telmevex.car.play.data;

public class ShieldItem extends Item {
	final LaneData owner;
	
	public ShieldItem(LaneData owner) {
		super(owner);
		this.owner = owner;
	}

	@Override
	public int getKind() {
		return 22;
	}
}
