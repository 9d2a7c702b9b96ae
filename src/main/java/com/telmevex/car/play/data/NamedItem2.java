/*
 * Item of kind 11 that redirects level, label and name to its own fields, so the base Item fields
 * of those names stay untouched and reads return only values set through this class.
 */
package com.telmevex.car.play.data;

public class NamedItem2 extends Item {
	protected String itemLabel;
	protected int levelValue;
	protected String itemName;
	final LaneData owner;
	
	public NamedItem2(LaneData owner) {
		super(owner);
		this.owner = owner;
	}

	@Override
	public void setLevel(int value) {
		this.levelValue = value;
	}

	@Override
	public void setLabel(String value) {
		this.itemLabel = value;
	}

	@Override
	public int getKind() {
		return 11;
	}

	@Override
	public void setName(String value) {
		this.itemName = value;
	}

	@Override
	public int getLevel() {
		return levelValue;
	}

	@Override
	public String getLabel() {
		return itemLabel;
	}

	@Override
	public String getName() {
		return itemName;
	}

}
