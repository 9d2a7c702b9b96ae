/*
 * Fires a single bullet that takes its direction from the shooter object and starts from the
 * shooter offset at height 20, just as the base class does.
 */
package com.telmevex.car.play.shoot;

import com.telmevex.car.view2d.util.GameUtil;

public class MachineBullet_One extends MachineBulletBase {
	
	@Override
	protected void initData() {
		this.BULLET_NUM = 1;
	}

	/** 设置方向 */
	@Override
	protected void setDir() {
		mShooterObj.f(GameUtil.vectorBack);
		float sin = (float) Math.asin(GameUtil.vectorBack.x);
		for (int i = 0; i < BULLET_NUM; i++) {
			mShooterObj.f(mVectorDir[i]);
		}
	}

	@Override
	protected void setStartPos() {
		for (int i = 0; i < BULLET_NUM; i++) {
			mStartPos[i].b(mShooterObj.b(GameUtil.vectorOffset));
			
			mStartPos[i].y = 20.0f;
			mBulletObject3ds[i].b(true);
		}
	}
}
