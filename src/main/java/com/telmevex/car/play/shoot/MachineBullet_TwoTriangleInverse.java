/*
 * Sets up a two-bullet volley: each bullet starts one mWidth to either side of a base point at
 * height 20, and the pair flies at plus and minus a fixed small angle around a heading computed
 * from GameUtil.vectorBack.
 */
package com.telmevex.car.play.shoot;

import com.telmevex.woo3d.math.RandomUtil;
import com.telmevex.car.view2d.util.GameUtil;

public class MachineBullet_TwoTriangleInverse extends MachineBulletBase
{
	@Override
	protected void initData()
	{
		BULLET_NUM = 2;
	}

	@Override
	protected void setDir()
	{
		mShooterObj.f(GameUtil.vectorBack);

		// 由x分量求出朝向的弧度值
		float radians = (float) Math.asin(GameUtil.vectorBack.x);

		float offset = 0.03141593F;
		mVectorDir[0].b(RandomUtil.sin(radians + offset), 0, RandomUtil.cos(radians + offset));
		mVectorDir[1].b(RandomUtil.sin(radians - offset), 0, RandomUtil.cos(radians - offset));
	}

	@Override
	protected void setStartPos()
	{
		float xOffset = mWidth;
		for (int i = 0; i < BULLET_NUM; ++i)
		{
			mStartPos[i].b(mShooterObj.b(GameUtil.vectorOffset));
			mStartPos[i].y = 20;


			// For i = 0 this adds -mWidth and for i = 1 it adds +mWidth, so the two bullets sit
			// symmetrically around the base point.
			mStartPos[i].x += i * xOffset * 2 - xOffset;

			// 显示子弹
			mBulletObject3ds[i].b(true);
		}
	}
}
