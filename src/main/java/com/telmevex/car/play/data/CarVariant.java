/*
 * Holds a model name and slot number tied to one CarConfig.
 */
package com.telmevex.car.play.data;

public class CarVariant {
	public String modelName;
	public int slot;
	final CarConfig owner;
	
	public CarVariant(CarConfig owner) {
		this.owner = owner;
	}
}
