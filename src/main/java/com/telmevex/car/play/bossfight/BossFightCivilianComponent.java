/*
 * Runs one boss-fight civilian car. It registers three triggers on its entity so that time ticks
 * call onUpdate, entity events call onHit and update events call reset, and destroy removes them
 * again. onUpdate lazily caches the race data, its own model, the player's model and the boss AI,
 * then advances any wipeout animation. While the object's g() check holds, it also moves the car
 * each tick. A hit spawns an explosion once and starts a wipeout animation that later ticks
 * advance.
 */
package com.telmevex.car.play.bossfight;

import com.threed.jpct.SimpleVector;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.ParticleManager;
import com.telmevex.car.play.ai.CarIntroAnimation;
import com.telmevex.car.play.components.AiComponent;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.message.Trigger;

public class BossFightCivilianComponent extends AiComponent {
	/**
	 * Units per second: onUpdate multiplies elapsed milliseconds by 0.001 and this, so a 16 ms
	 * tick gives a distance of 1.6.
	 */
	protected static final float MOVE_SPEED = 100.0F;
	/**
	 * How far below the boss AI's cached camera z the civilian's z may fall before onUpdate calls
	 * b(false) on its object.
	 */
	protected static final long DEAD_LINE = 100L;
	
	protected Trigger mOnUpdateListener = null;
	protected Trigger mOnHitListener = null;
	protected Trigger mOnResetListener = null;
	
	protected boolean mbIsHit;
	
	protected ModelComponent mMyModel;
	protected ModelComponent mPlayerModel;
	
	protected CarIntroAnimation mAIWipeout;
	
	protected BossFightData mRaceData;
	
	protected BossAiBase mBossAi;

	@Override
	public void destroy() {
		super.destroy();
		
		if (mGameEntity != null) {
			mGameEntity.getEntityListeners().remove(mOnHitListener);
			mGameEntity.getTimeListeners().remove(mOnUpdateListener);
			mGameEntity.getUpdateListeners().remove(mOnResetListener);
		}
	}
	
	@Override
	protected void onAddedToGameEntity(GameEntity entity) {
		super.onAddedToGameEntity(entity);
		
		mOnUpdateListener = new Trigger(this) {
			@Override
			public void onTriggered(Object param) {				
				((BossFightCivilianComponent)mOwner).onUpdate(((Long)param).longValue());
			}
		};
		
		mOnHitListener = new Trigger(this) {
			@Override
			public void onTriggered(Object param) {				
				((BossFightCivilianComponent)mOwner).onHit((GameEntity)param);
			}
		};
		
		mOnResetListener = new Trigger(this) {
			@Override
			public void onTriggered(Object param) {				
				((BossFightCivilianComponent)mOwner).reset();
			}
		};
		
		entity.getTimeListeners().add(mOnUpdateListener);
		entity.getEntityListeners().add(mOnHitListener);
		entity.getUpdateListeners().add(mOnResetListener);
	}
	
	protected void onHit(GameEntity entity) {
		// mbIsHit makes repeated hits before the next reset do nothing, so the explosion and
		// wipeout start only once per life.
		if (!mbIsHit) {
			ParticleManager.getInstance().spawn(mMyModel.getObject3d(), "explode");
			mbIsHit = true;
			
			// Built on the first hit and set to null again in reset, so each life after a reset
			// gets a fresh wipeout.
			if (mAIWipeout == null) {
				mAIWipeout = new BossFightAiWipeout(GameManager.getInstance().getPlayManager(), mGameEntity);
			}
			mAIWipeout.onReset();			
			mAIWipeout.beginState();
		}
	}
	
	protected void onUpdate(long elapsedTime) {		
		if (mRaceData == null) {
			mRaceData = (BossFightData)GameManager.getInstance().getPlayManager().getRaceData();
		}
		if (mMyModel == null) {
			mMyModel = (ModelComponent)mGameEntity.getComponentByType(ComponentType.MODEL3D);
		}
		if (mPlayerModel == null) {
			mPlayerModel = 
				(ModelComponent)mRaceData.playerCar.getComponentByType(
						ComponentType.MODEL3D);
		}
		if (mBossAi == null) {
			mBossAi = (BossAiBase)mRaceData.bossCar.getComponentByType(
					ComponentType.AI);
		}
		
		// Static scratch vector shared with BossAiBase and the civilian system; it is overwritten
		// on each use, so its value must not be kept across calls.
		SimpleVector positionOld = BossAiBase.msTmpVec_0;
		
		if (mAIWipeout != null) {
			mAIWipeout.update(elapsedTime);
		}
		
		if (mMyModel.getObject3d().g()) {
			mMyModel.getObject3d().b(positionOld);
			
			// Move myself
			float distance = elapsedTime * 0.001F * MOVE_SPEED;
			// The copied z is lowered by the tick's distance and then checked against the camera z
			// minus DEAD_LINE, while the same distance goes to a(0, 0, distance).
			positionOld.z -= distance;
			mMyModel.getObject3d().a(0, 0, distance);
			if (positionOld.z < mBossAi.getCachedCameraPos().z - DEAD_LINE) {
				mMyModel.getObject3d().b(false);
			}
		}
	}
	
	@Override
	public void reset() {
		super.reset();
		
		mbIsHit = false;
		mMyModel.getObject3d().b(false);
		
		if (mAIWipeout != null) {
			mAIWipeout = null;
		}
	}
}
