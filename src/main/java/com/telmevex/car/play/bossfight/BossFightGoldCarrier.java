/*
 * Gold carrier for the boss fight: both constructors run super() first and then overwrite
 * GOLD_BOOST_SPEED and mFlayScale, so these values replace the parent's. The gold scale is fixed
 * at 5, and the owner speed is read from mPlayerMove.
 */
package com.telmevex.car.play.bossfight;

import com.telmevex.woo3d.math.RandomUtil;
import com.telmevex.car.play.RaceType;
import com.telmevex.car.play.components.GoldCarrierComponent;
import com.telmevex.woo3d.entity.GameEntity;

public class BossFightGoldCarrier extends GoldCarrierComponent {

	public BossFightGoldCarrier(){
		super();
		GOLD_BOOST_SPEED = 500f;
		mFlayScale = 2.5f;
	}

	public BossFightGoldCarrier(RaceType raceType) {
		super();
		GOLD_BOOST_SPEED = 500f;
		mFlayScale = 2.5f;
	}
	
	@Override
	protected float getGoldScale() {
		return 5f;
	}
	
	@Override
	protected float getOwnerSpeed() {
		return mPlayerMove.getCurrentSpeed();
	}
	
	//被撞后只以很小的概率撒钱
	@Override
	public void onHit(GameEntity attacker){
		// With a 0.02 chance, about one hit in fifty reaches the parent's onHit.
		if(RandomUtil.chance(0.02f)){
			super.onHit(attacker);
		}
	}
	
	@Override
	protected void setDirToTmp0() {
		mOwnerModel.heading(msTmpVec_0);
		msTmpVec_0.c(-1);
	}
}
