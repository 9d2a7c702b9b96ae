/*
 * Lays out five parallel bullets in a row 0.6 widths apart, with the middle one furthest ahead.
 */
package com.telmevex.car.play.shoot;

import com.threed.jpct.Object3D;
import com.threed.jpct.World;
import com.telmevex.car.play.RaceScene;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.entity.GameEntity;

public class MachineBullet_Five extends MachineBulletBase {

	protected float mLengh;
	
	@Override
	protected void initData() {
		BULLET_NUM = 5;
	}
	
	@Override
	protected void onInit(RaceScene raceData, World world, GameEntity shooter,
			Object3D shooterObj, BulletLevelInfo info) {
		super.onInit(raceData, world, shooter, shooterObj, info);
		// Measured after super.onInit, which creates the clones.
		mLengh = getLengh(mBulletObject3ds[0]);
	}
	
	@Override
	protected void setStartPos() {
		float mWidth = this.mWidth * 0.6f;
		
		for (int i = 0; i < BULLET_NUM; i++) {
			mStartPos[i].b(mShooterObj.b(GameUtil.vectorOffset));
			// Centres the row: offsets are -1.2, -0.6, 0, 0.6 and 1.2 widths.
			mStartPos[i].x += i * mWidth - (BULLET_NUM - 1) * 0.5f * mWidth;
			mStartPos[i].y = 20.0f;
			mBulletObject3ds[i].b(true);
		}
		
		//中间的子弹最靠前，两侧依次靠后
		for (int i = 0; i < BULLET_NUM; i++) {
			// The factor for i = 0..4 is 0, 1, 2, 1, 0, each step worth 0.7 bullet lengths along
			// that bullet's direction.
			float factor = 2 - Math.abs(2 - i);
			GameUtil.vectorEye.b(mVectorDir[i]);
			GameUtil.vectorEye.c(factor * (mLengh * 0.7f));
			mStartPos[i].l(GameUtil.vectorEye);
		}
	}

}
