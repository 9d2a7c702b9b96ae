/*
 * Records one rental for a player, keyed either by an int id or by a Grade. The id constructor
 * leaves rentType null, and the Grade constructor leaves mId at 0.
 */
package com.telmevex.car.view2d.init2d;

import com.telmevex.car.play.data.Grade;

import java.io.Serializable;

public class RentRecord implements Serializable{

	private static final long serialVersionUID = 1L;

	final PlayerData owner;
	private int mId;
	private Grade rentType;
	/**
	 * Holds PlayerInit.mask of the day count. getRentDays applies mask again when read.
	 */
	private int rentDays;

	public RentRecord(PlayerData owner, int id, int rentDays) {
		this.owner = owner;
		setId(id);
		setRentDays(rentDays);
	}
	
	public RentRecord(PlayerData owner, Grade rentType, int rentDays) {
		this.owner = owner;
		setRentType(rentType);
		setRentDays(rentDays);
	}
	

	public int getId() {
		return mId;
	}

	public void setRentType(Grade rentType) {
		this.rentType = rentType;
	}
	public void setId(int id) {
		mId = id;
	}
	public Grade getRentType() {
		return rentType;
	}

	public void setRentDays(int rentDays) {
		this.rentDays = PlayerInit.mask(rentDays);
	}

	public int getRentDays() {
		return PlayerInit.mask(rentDays);
	}

}
