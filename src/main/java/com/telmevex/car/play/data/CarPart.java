package com.telmevex.car.play.data;

/**
 * @description to store the car model part
 *
 */
public class CarPart {
	
	public String partName;
	public String textureName;
	public String soundName;
	public int index;
	final CarConfig owner;
	
	public CarPart(CarConfig owner) {
		this.owner = owner;
	}

}
