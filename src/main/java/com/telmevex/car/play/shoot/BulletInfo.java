/*
 * Groups every level of one gun under its gun name; BulletManager fills it while parsing
 * bullet.xml and finds it by that name.
 */
package com.telmevex.car.play.shoot;

import java.util.ArrayList;

public class BulletInfo {
	private String mGunName;
	
	/**
	 * Kept in file order, and BulletManager indexes this list by bullet level.
	 */
	private ArrayList mLevelInfos = new ArrayList();

	public void addLevelInfo(BulletLevelInfo bl) {
		mLevelInfos.add(bl);
	}

	public String getGunName() {
		return mGunName;
	}

	public ArrayList getLevelInfos() {
		return mLevelInfos;
	}

	public void setGunName(String mGunName) {
		this.mGunName = mGunName;
	}

	
	
}
