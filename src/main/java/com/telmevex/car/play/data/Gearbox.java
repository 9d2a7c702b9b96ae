/*
 * Serializable, immutable pair of a gear number and an automatic flag; SaveData starts it at gear
 * 0 with automatic off.
 */
package com.telmevex.car.play.data;

import java.io.Serializable;

public class Gearbox implements Serializable {
	private static final long serialVersionUID = 1L;
	private int gear;
	
	private boolean automatic;
	
	public Gearbox(int gear, boolean automatic) {
		this.gear = gear;
		this.automatic = automatic;
	}
	
	public int getGear() {
		return gear;
	}
	
	public boolean isAutomatic() {
		return automatic;
	}

}
