/*
 * Item subtype reporting the fixed kind code 3 from getKind.
 */
package com.telmevex.car.play.data;

public class ScoreItem extends Item {
	final LaneData owner;
	
	public ScoreItem(LaneData owner) {
		super(owner);
		this.owner = owner;
	}

	@Override
	public int getKind() {
		return 3;
	}

}
