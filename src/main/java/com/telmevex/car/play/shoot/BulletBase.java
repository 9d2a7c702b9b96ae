/*
 * Holds the state shared by a bullet: the shooter, its score component, and the fly time, speed,
 * HP loss and models copied from a BulletLevelInfo in onInit. The mActive flag gates firing:
 * canShoot is true only while it is false, readyToShoot sets it, and reset clears it along with
 * mCurrent. update and destroy do nothing here, and onHit extends the shooter's combo only when a
 * score component was found.
 */
package com.telmevex.car.play.shoot;

import com.threed.jpct.Object3D;
import com.threed.jpct.World;
import com.telmevex.car.play.RaceScene;
import com.telmevex.car.play.components.ScoreComponent;
import com.telmevex.car.util.WheelAnimator;
import com.telmevex.woo3d.entity.Component;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.resource.Res;

import java.io.Serializable;
import java.util.ArrayList;

public class BulletBase implements Serializable {

	protected long mCurrent;

	protected GameEntity mShooter;
	protected boolean mActive;

	protected long mFlyTime;
	protected long mBulletSpeed;
	protected float mLoseHP;

	protected boolean canShoot() {
		return !mActive;
	}

	/**
	 * Takes the model stored under key in Res.models, clones it with WheelAnimator, applies
	 * texture only when one is given, and adds the clone to parentWorld before returning it.
	 */
	protected Object3D cloneObject(World parentWorld, String key, String texture) {
		Object3D clone = null;
		
		Object3D sampleObj = (Object3D) Res.models.get(key);
		clone = WheelAnimator.cloneWithState(sampleObj, true, false);
		
		if (texture != null)
			clone.b(texture);
		
		clone.b(false);
		clone.b(255);
		clone.c(1);
		
		parentWorld.b(clone);

		return clone;
	}

	protected void destroy(World world) {

	}

	public long getmCurrent() {
		return mCurrent;
	}

	
	protected void onHit() {
		if (mShooterScore != null) {
			mShooterScore.extendCombo();
		}
	}

	/**
	 * Must run before onHit or any use of these fields. bulletLevelInfo must be non-null, since
	 * its getters are called directly.
	 */
	protected void onInit(RaceScene raceData, World world, GameEntity shooter,
			Object3D shooterObj, BulletLevelInfo bulletLevelInfo) {
		mRaceData = raceData;
		mShooter = shooter;
		mShooterObj = shooterObj;
		// May be null; onHit checks for that before extending the combo.
		mShooterScore = (ScoreComponent) mShooter.getComponentByType(Component.ComponentType.SCORE);
		mBulletInfo = bulletLevelInfo;
		
		mFlyTime = mBulletInfo.getFlyTime();
		mBulletSpeed = mBulletInfo.getSpeed();
		mLoseHP = mBulletInfo.getLoseHP();
		mBulletModels = mBulletInfo.getBulletModels();
		
	}
	
	protected Object3D mShooterObj;

	protected ScoreComponent mShooterScore;

	protected RaceScene mRaceData;
	protected BulletLevelInfo mBulletInfo;
	protected ArrayList mBulletModels;
	

		
	protected void readyToShoot() {
		mActive = true;
	}

	protected void reset() {
		mCurrent = 0;
		mActive = false;
	}

	protected void update(long t) {

	}

	
}
