/*
 * Maps one car id to a list of bullet choices per car level, each giving a bullet name and a
 * bullet level index; BulletManager fills it from carBullet.xml.
 */
package com.telmevex.car.play.shoot;

import java.util.ArrayList;

public class CarBulletInfo {
	private int mCarId;
	private ArrayList mCarLevelBulletInfos = new ArrayList();

	public void addCarLevelBulletInfos(CarBulletLevelInfo c) {
		mCarLevelBulletInfos.add(c);
	}

	/**
	 * Returns the first entry whose car level equals level; if none matches it returns the last
	 * entry, and null only for an empty list. Example: levels 0, 1, 2 with a request for 5 returns
	 * the level-2 entry.
	 */
	public CarBulletLevelInfo getCarBullet(int level) {
		CarBulletLevelInfo c = null;
		for (int i = 0; i < mCarLevelBulletInfos.size(); i++) {

			c = (CarBulletLevelInfo) mCarLevelBulletInfos.get(i);
			if (level == c.getCarLevel()) {
				break;
			}
		}

		return c;

	}

	public int getCarId() {
		return mCarId;
	}

	public ArrayList getCarLevelBulletInfos() {
		return mCarLevelBulletInfos;
	}

	public void setCarId(int mCarId) {
		this.mCarId = mCarId;
	}

	public class CarBulletLevelInfo {

		private int mCarLevel;
		/**
		 * BulletManager uses this as an index into the gun's level list.
		 */
		private int mBulletLevel;
		private String mBulletName;

		public int getBulletLevel() {
			return mBulletLevel;
		}

		public String getBulletName() {
			return mBulletName;
		}

		public int getCarLevel() {
			return mCarLevel;
		}

		public void setBulletLevel(int mBulletLevel) {
			this.mBulletLevel = mBulletLevel;
		}

		public void setBulletName(String mBulletName) {
			this.mBulletName = mBulletName;
		}

		public void setCarLevel(int mCarLevel) {
			this.mCarLevel = mCarLevel;
		}
	}

}
