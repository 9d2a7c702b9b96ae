/*
 * Fires three parallel bullets side by side, with the middle one pushed ahead.
 */
package com.telmevex.car.play.shoot;

import com.threed.jpct.Object3D;
import com.threed.jpct.World;
import com.telmevex.car.play.RaceScene;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.entity.GameEntity;

public class MachineBullet_Three extends MachineBulletBase {

	protected float mLengh;
	
	@Override
	protected void initData() {
		BULLET_NUM = 3;
	}
	
	@Override
	protected void onInit(RaceScene raceData, World world, GameEntity shooter,
			Object3D shooterObj, BulletLevelInfo info) {
		super.onInit(raceData, world, shooter, shooterObj, info);
		mLengh = getLengh(mBulletObject3ds[0]);
	}
	
	@Override
	protected void setStartPos() {
		float mWidth = this.mWidth;
		
		for (int i = 0; i < BULLET_NUM; i++) {
			mStartPos[i].b(mShooterObj.b(GameUtil.vectorOffset));
			// Offsets are -1, 0 and 1 widths.
			mStartPos[i].x += i * mWidth - mWidth;
			mStartPos[i].y = 20.0f;
			mBulletObject3ds[i].b(true);
		}
		
		// Only the middle bullet moves forward, by one full bullet length along its direction;
		// mLengh is read after super.onInit creates the clones.
		GameUtil.vectorEye.b(mVectorDir[1]);
		GameUtil.vectorEye.c(mLengh);
		mStartPos[1].l(GameUtil.vectorEye);
	}

}
