/*
 * Data holder for one level of a gun: HP loss, fly time, interval, speed and a list of BulletModel
 * entries, each naming an object, texture, sound resource id and particle. BulletManager creates
 * and fills it while reading level tags, and BulletBase copies its values in onInit.
 */
package com.telmevex.car.play.shoot;

import java.util.ArrayList;

public class BulletLevelInfo {
	private int mLevel;
	private String mBulletName;
	private float mLoseHP;
	private long mFlyTime;
	private long mInvertalTime;
	private long mSpeed;
	/**
	 * Filled from level_model tags, or, when a level has none, with a single model built from the
	 * gun-wide bullet_* values at the level's end tag.
	 */
	private ArrayList mBulletModels = new ArrayList();
	
	
	public void addBulletModels(BulletModel bm){
		mBulletModels.add(bm);

	}
	
	public ArrayList getBulletModels() {
		return mBulletModels;
	}
	public String getBulletName() {
		return mBulletName;
	}
	public long getFlyTime() {
		return mFlyTime;
	}
	public long getInvertalTime() {
		return mInvertalTime;
	}
	public int getLevel() {
		return mLevel;
	}
	public float getLoseHP() {
		return mLoseHP;
	}
	public long getSpeed() {
		return mSpeed;
	}
	
	public void setBulletName(String mBulletName) {
		this.mBulletName = mBulletName;
	}
	public void setFlyTime(long mFlyTime) {
		this.mFlyTime = mFlyTime;
	}
	public void setInvertalTime(long mInvertalTime) {
		this.mInvertalTime = mInvertalTime;
	}
	public void setLevel(int mLevel) {
		this.mLevel = mLevel;
	}
	public void setLoseHP(float mLoseHP) {
		this.mLoseHP = mLoseHP;
	}
	public void setSpeed(long mSpeed) {
		this.mSpeed = mSpeed;
	}
	
	/**
	 * Inner class, so each instance is created through its BulletLevelInfo, as bulletLevelInfo.new
	 * BulletModel().
	 */
	public class BulletModel{
		private String  mObject;
		/**
		 * Raw resource id from getIdentifier, which is 0 for an unknown name; it stays at the int
		 * default 0 for models read from level_model tags.
		 */
		private int mBulletSound;
		private String mTexture;
		private String mParticleName;
		
		public int getBulletSound() {
			return mBulletSound;
		}
		public String getObject() {
			return mObject;
		}
		public String getParticleName() {
			return mParticleName;
		}
		public String getTexture() {
			return mTexture;
		}
		public void setBulletSound(int mBulletSound) {
			this.mBulletSound = mBulletSound;
		}
		public void setObject(String mObject) {
			this.mObject = mObject;
		}
		public void setParticleName(String mParticleName) {
			this.mParticleName = mParticleName;
		}
		public void setTexture(String mTexture) {
			this.mTexture = mTexture;
		}
		
	}
	
}
