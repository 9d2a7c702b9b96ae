/*
 * Names and describes a list of float values; copy() and clone() build a new ScoreConfig with its
 * own list.
 */
package com.telmevex.car.view2d.init2d;

import java.util.ArrayList;

public class ScoreConfig {
	
	protected String name;
	
	protected String description;
	
	protected ArrayList<Float> values = new ArrayList<Float>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ArrayList<Float> getValues() {
		return values;
	}
	
	@Override
	public Object clone() {
		return this.copy();
	}
	
	/**
	 * The new list holds the same Float objects, which are immutable, so adding or removing values
	 * on one config leaves the other's list unchanged.
	 */
	public ScoreConfig copy() {
		ScoreConfig cloned = new ScoreConfig();
		cloned.setName(name);
		cloned.setDescription(description);
		for (Float value : (ArrayList<Float>) values) {
			cloned.getValues().add(value);
		}
		return cloned;
	}
	
}
