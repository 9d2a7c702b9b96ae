/*
 * Holds one car's saved state for a player: its id, its level, and whether it is bought and
 * equipped. It also keeps a reference to the owning PlayerData.
 */
package com.telmevex.car.view2d.init2d;

import java.io.Serializable;

public class CarRecord implements Serializable{
	
	private static final long serialVersionUID = 1l;
	
	final PlayerData owner;
	private int mId;
	/**
	 * The raw level is never stored here: each write goes through PlayerInit.mask, and getLevel
	 * applies mask again on read.
	 */
	private int mLevel;
	private boolean equipped;
	private boolean bought;
	
	public CarRecord(PlayerData owner, int id) {
		this.owner = owner;
		mId = id;
		// 车辆默认等级1
		mLevel = PlayerInit.mask(1);
		bought = false;
		equipped = false;
	}
	public CarRecord(PlayerData owner, int id, boolean bought, boolean equipped){
		this.owner = owner;
		mId = id;
		mLevel = PlayerInit.mask(1);
		this.bought = bought;		
		this.equipped = equipped;
	}
	public int getId() {
		return mId;
	}
	public void setLevel(int level) {
		mLevel = PlayerInit.mask(level);
	}
	/**
	 * Protected, so only this package or a subclass can change bought or equipped.
	 */
	protected void setBought(boolean bought){
		this.bought = bought;
	}
	public int getLevel() {
		return PlayerInit.mask(mLevel);
	}
	protected void setEquipped(boolean equipped){
		this.equipped = equipped;
	}
	public boolean isBought(){
		return bought;
	}
	public boolean isEquipped() {
		return equipped;
	}
	
}
