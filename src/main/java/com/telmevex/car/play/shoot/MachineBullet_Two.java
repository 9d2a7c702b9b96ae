/*
 * Fires two parallel bullets side by side: delta is half a width, so i = 0 and 1 sit at -0.5 and
 * +0.5 widths from the shooter offset.
 */
package com.telmevex.car.play.shoot;

import com.telmevex.car.view2d.util.GameUtil;

public class MachineBullet_Two extends MachineBulletBase {

	@Override
	protected void initData() {
		this.BULLET_NUM = 2;
	}
	
	@Override
	protected void setStartPos() {
		float delta = mWidth * 0.5f;
		for (int i = 0; i < BULLET_NUM; i++) {
			mStartPos[i].b(mShooterObj.b(GameUtil.vectorOffset));
			mStartPos[i].y = 20.0f;
			mStartPos[i].x += i * delta * 2 - delta;
			mBulletObject3ds[i].b(true);
		}
	}

}
