/*
 * Holds one upgrade's saved state for a player: id, level, and the bought, equipped and unlocked
 * flags, with a reference to the owning PlayerData.
 */
package com.telmevex.car.view2d.init2d;

import java.io.Serializable;

public class UpgradeRecord implements Serializable {

	private static final long serialVersionUID = 1l;
	
	final PlayerData owner;
	private int mId;
	/**
	 * Starts at mask(0), and like CarRecord's level it goes through PlayerInit.mask on every write
	 * and read.
	 */
	private int mLevel;
	boolean equipped;
	private boolean bought;
	//是否解锁，当第一次出现时是否解锁
	private boolean unlocked;
	
	public UpgradeRecord(PlayerData owner, int id) {
		this.owner = owner;
		mId = id;
		//初始等级0
		mLevel = PlayerInit.mask(0);
		bought = false;
		equipped = false;
		unlocked = false;
	}

	public UpgradeRecord(PlayerData owner, int id, boolean bought, boolean equipped) {
		this.owner = owner;
		mId = id;
		// Leaves unlocked unassigned, so it keeps Java's default of false.
		mLevel = PlayerInit.mask(0);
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
	 * Package-private, so only classes in this package can set bought or equipped.
	 */
	void setBought(boolean bought) {
		this.bought = bought;
	}

	public int getLevel() {
		return PlayerInit.mask(mLevel);
	}
	
	void setEquipped(boolean equipped) {
		this.equipped = equipped;
	}
	
	public void setUnlocked(boolean un){
		unlocked = un;
	}

	public boolean isBought() {
		return bought;
	}

	public boolean isEquipped() {
		return equipped;
	}
	
	public boolean isUnlocked(){
		return unlocked;
	}
}
