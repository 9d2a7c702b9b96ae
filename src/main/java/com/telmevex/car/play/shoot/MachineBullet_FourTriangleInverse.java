/*
 * Fans four bullets flat around the shooter's heading and spreads their start points one width
 * apart across a row.
 */
package com.telmevex.car.play.shoot;

import com.telmevex.woo3d.math.RandomUtil;
import com.telmevex.car.view2d.util.GameUtil;

public class MachineBullet_FourTriangleInverse extends MachineBulletBase {

	@Override
	protected void initData() {
		this.BULLET_NUM = 4;
	}
	
	@Override
	protected void setDir() {
		mShooterObj.f(GameUtil.vectorBack);
		// The heading angle is asin of GameUtil.vectorBack.x, between -π/2 and π/2; bullets 0 to 3
		// get offsets of +0.0942, +0.0314, -0.0314 and -0.0942 radians, with y 0.
		float sin = (float) Math.asin(GameUtil.vectorBack.x);
		
		mVectorDir[0].b(RandomUtil.sin(sin + DELTA_MIDDLE),
				0,
				RandomUtil.cos(sin + DELTA_MIDDLE));
		
		mVectorDir[1].b(RandomUtil.sin(sin + DELTA_SMALL),
				0,
				RandomUtil.cos(sin + DELTA_SMALL));
		
		mVectorDir[2].b(RandomUtil.sin(sin - DELTA_SMALL),
				0,
				RandomUtil.cos(sin - DELTA_SMALL));
		
		mVectorDir[3].b(RandomUtil.sin(sin - DELTA_MIDDLE),
				0,
				RandomUtil.cos(sin - DELTA_MIDDLE));
	}
	
	@Override
	protected void setStartPos() {
		float mWidth = this.mWidth;
		
		for (int i = 0; i < BULLET_NUM; i++) {
			mStartPos[i].b(mShooterObj.b(GameUtil.vectorOffset));
			// Offsets are -1.5, -0.5, 0.5 and 1.5 widths.
			mStartPos[i].x += i * mWidth - (BULLET_NUM - 1) * 0.5f * mWidth;
			mStartPos[i].y = 20.0f;
			mBulletObject3ds[i].b(true);
		}
	}

}
