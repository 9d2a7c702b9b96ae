/*
 * Tracks a gun's shooting phase and holds the bullet level info and race scene it is given.
 * startShoot moves to PREPARE, stopShoot to CEASE_FIRE and reset back to NONE. isShoot is true
 * only in PREPARE or SHOOTING, and since onUpdate has no body, nothing in this class reaches
 * SHOOTING.
 */
package com.telmevex.car.play.components;

import com.telmevex.car.play.RaceScene;
import com.telmevex.car.play.shoot.BulletLevelInfo;
import com.telmevex.woo3d.entity.Component;
import com.telmevex.woo3d.entity.Component.ComponentType;

public class GunComponent extends Component {
	protected ShootState mShootStat = ShootState.NONE;
	
	protected BulletLevelInfo mBulletInfo;
	
	protected RaceScene mRaceData;
	
	@Override
	public ComponentType getType() {
		return ComponentType.GUN;
	}
	
	public boolean isShoot() {
		return (mShootStat == ShootState.PREPARE) || (mShootStat == ShootState.SHOOTING);
	}
	
	public void startShoot() {
		mShootStat = ShootState.PREPARE;
	}
	
	public void stopShoot() {
		mShootStat = ShootState.CEASE_FIRE;
	}
	
	public void setBulletInfo(BulletLevelInfo bulletInfo) {
		mBulletInfo = bulletInfo;
	}
	
	public void setRaceData(RaceScene raceData) {
		mRaceData = raceData;
	}
	
	public void onUpdate(long elapseTime) {
		
	}
	
	@Override
	public void reset() {
		super.reset();
		
		mShootStat = ShootState.NONE;
	}
	
}
