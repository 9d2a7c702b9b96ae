/*
 * Fans three flat bullets around the shooter's heading, from start points one width apart.
 */
package com.telmevex.car.play.shoot;

import com.telmevex.woo3d.math.RandomUtil;
import com.telmevex.car.view2d.util.GameUtil;

public class MachineBullet_ThreeTriangleInverse extends MachineBulletBase {

	@Override
	protected void initData() {
		this.BULLET_NUM = 3;
	}
	
	/** 设置方向 */
	@Override
	protected void setDir() {
		mShooterObj.f(GameUtil.vectorBack);
		// asin of GameUtil.vectorBack.x gives the heading; bullets 0, 1 and 2 get +0.0628, 0 and
		// -0.0628 radians with y 0, paired with x offsets of -1, 0 and +1 widths.
		float sin = (float) Math.asin(GameUtil.vectorBack.x);
		
		mVectorDir[0].b(RandomUtil.sin(sin + DELTA),
				0,
				RandomUtil.cos(sin + DELTA));
		
		mVectorDir[1].b(RandomUtil.sin(sin),
				0,
				RandomUtil.cos(sin));
		
		mVectorDir[2].b(RandomUtil.sin(sin - DELTA),
				0,
				RandomUtil.cos(sin - DELTA));
	}

	@Override
	protected void setStartPos() {
		float mWidth = this.mWidth;
		
		for (int i = 0; i < BULLET_NUM; i++) {
			mStartPos[i].b(mShooterObj.b(GameUtil.vectorOffset));
			mStartPos[i].x += i * mWidth - mWidth;
			mStartPos[i].y = 20.0f;
			mBulletObject3ds[i].b(true);
		}
	}
	
}
