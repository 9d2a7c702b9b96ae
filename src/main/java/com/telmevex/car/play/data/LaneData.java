/*
 * Holds one lane's Item array for a RaceSetup; buildResult wraps each element in an ItemSlot.
 */
package com.telmevex.car.play.data;

public class LaneData {
	protected Item[] items;
	final RaceSetup setup;
	
	public LaneData(RaceSetup owner) {
		this.setup = owner;
	}
	
	public void setItems(Item[] value) {
		this.items = value;
	}

	public Item[] getItems() {
		return items;
	}
}
