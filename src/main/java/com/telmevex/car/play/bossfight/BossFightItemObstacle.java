/*
 * Obstacle for the boss fight that reuses the base cloning, placement and collision radius of 400.
 * While mVisibility is set, each frame tests the squared distance to a vector from the player's
 * model. A contact fires an entity event on the player, while a pass of more than 50 in z only
 * clears mVisibility.
 */
package com.telmevex.car.play.bossfight;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.math.VectorMath;

import java.util.ArrayList;

public class BossFightItemObstacle extends BossFightItemBase {
	private void reduceBlood() {
		// The event carries mBoss as its argument, not this obstacle.
		mPlayerEntity.fireEntityEvent(mBoss);
	}
	
	@Override
	protected void init(String boneName, int itemNumber) {
		super.init(boneName, itemNumber);
		for(Object3D o : (ArrayList<Object3D>) mObject3ds) {
			o.a(o.e(GameUtil.vectorOrigin), (float)Math.PI);
		}
	}
	
	@Override
	protected void onCreate(AbstractRace race) {
		super.onCreate(race);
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
					reduceBlood();
				} else if (v.z - mItemPos.z > 50){
					o.b(false);
					mVisibility = false;
				}
			}
		}
	}
}
