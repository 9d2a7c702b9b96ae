/*
 * Pickup for the boss fight that adds a stacking MultiplierBuff to the player's BuffComponent. It
 * overrides init, showItem and update instead of reusing the base versions. While mVisibility is
 * set, each frame compares the squared distance between mItemPos and a vector taken from the
 * player's model with 50 squared. Both a contact and a pass of more than 50 in z clear
 * mVisibility, but only a contact adds the buff.
 */
package com.telmevex.car.play.bossfight;

import com.telmevex.woo3d.math.RandomUtil;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.buff.MultiplierBuff;
import com.telmevex.car.play.components.BuffComponent;
import com.telmevex.car.util.WheelAnimator;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.math.VectorMath;
import com.telmevex.woo3d.resource.Res;

import java.util.ArrayList;

public class BossFightItemBuff extends BossFightItemBase {
	protected static final float SPEED_BUFF_RADIUS = 50f;
	/**
	 * The player's buff component, fetched at the end of init, so addSpeedBuff needs init to have
	 * run.
	 */
	protected BuffComponent mBuff;
	
	private void addSpeedBuff() {
		// 155 and 5000L are passed as is. The third argument is a fresh
		// RandomUtil.random.nextFloat() for each pickup.
		MultiplierBuff buff = new MultiplierBuff(155, 5000L, RandomUtil.random.nextFloat());
		buff.setStacking(true);
		mBuff.addBuff(buff);
	}
	
	@Override
	protected void init(String boneName, int itemNumber) {
		// Repeats the base cloning loop instead of calling super.init. It uses a fixed 3.0f rather
		// than mScale, and mRace must already be set by onCreate.
		for(int i = 0; i < itemNumber; i++) {
			Object3D o;
			o = WheelAnimator.cloneWithState((Object3D)Res.models.get(boneName), true, true);
			o.b(false);
			mVisibility = false;
			o.e(3.0f);
			mRace.getGameContext().getWorld().b(o);
			mObject3ds.add(o);
		}
		setCollisionRadius();
		mBuff = (BuffComponent) mRace.getRaceData().playerCar.getComponentByType(ComponentType.BUFF);
	}

	@Override
	protected void onCreate(AbstractRace race) {
		super.onCreate(race);
	}
	
	@Override
	protected void setCollisionRadius() {
		// 50 * 50 = 2500, which matches the squared distance used in update.
		mCollisionRadius = SPEED_BUFF_RADIUS * SPEED_BUFF_RADIUS;
	}
	
	@Override
	protected void showItem() {
		mVisibility = true;
		SimpleVector v = GameUtil.vectorOrigin;
		mPlayerObject3d.b(v);
		v.x = 0;
		SimpleVector offset = GameUtil.vectorFront;
		offset.b(0, 0, 1000);
		// Same lateral spread as the base: a Math.random() value of 0 gives -68.75, and 0.5 gives
		// 68.75.
		offset.x = (float) (-137.5 + Math.random() * 550.0) * 0.5f;
		offset.y += 1;
		v.l(offset);
		for(Object3D o : (ArrayList<Object3D>) mObject3ds) {
			o.b(true);
			o.w().a();
			o.a(v);
			o.b(mItemPos);
		}
	}
	
	@Override
	public void update(long deltaTime) {
		if (mVisibility) {
			SimpleVector v = BossAiBase.msTmpVec_0;
			for(Object3D o : (ArrayList<Object3D>) mObject3ds) {
				float distance;
				o.w().a();
				o.a(mItemPos);
				mPlayerObject3d.h(v);
				distance = VectorMath.distanceSquared(mItemPos, v); 
				if (distance < mCollisionRadius) {
					o.b(false);
					mVisibility = false;
					addSpeedBuff();
				} else if (v.z - mItemPos.z > 50){
					o.b(false);
					mVisibility = false;
				}
			}
		}
	}
}
