/*
 * AI for NPC cars in the boss fight. Triggers on the entity's time, entity and update listener
 * lists route to onUpdate, onHit and reset, and destroy removes each trigger from the list it was
 * added to. While the boss is alive, onUpdate drifts the car between random lateral targets, runs
 * the knock-down timer and fires the weapon on a timer. It then sets the model's x and z from
 * scratch each frame and derives the speed from the change in z.
 */
package com.telmevex.car.play.bossfight;

import com.telmevex.woo3d.math.RandomUtil;
import com.threed.jpct.SimpleVector;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.components.AiComponent;
import com.telmevex.car.play.components.WeaponComponent;
import com.telmevex.car.play.item.ItemType;
import com.telmevex.car.play.item.ItemUseEvent;
import com.telmevex.car.play.shoot.MachineGun;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.entity.MoveComponent;
import com.telmevex.woo3d.message.Trigger;

public class BossFightNpcComponent extends AiComponent {
	protected Trigger mOnHitListener = null;
	protected Trigger mOnUpdateListener = null;
	protected Trigger mOnResetListener = null;
	protected BossFightData mRaceData;
	protected ModelComponent mNpcModel;
	protected ModelComponent mPlayerModel;
	protected MoveComponent mNpcMove;
	protected WeaponComponent mNpcWeapons;
	/**
	 * The current lateral position. mNextXOffset is the target it eases toward, and targets picked
	 * in onUpdate are clamped to ±275.
	 */
	protected float mXOffset;
	protected float mNextXOffset;
	protected float mDistanceOffset;
	protected float mRotation;
	protected BossAiBase mBossAi;
	
	//随机移动
	protected static final long MOVE_FREQUENCY = 5000;
	protected static final float MOVE_DISTANCE = 0.3f;
	protected static final float MOVE_ROTATION_MAX = 0.4f;
	protected long mMoveTime = 0;
	
	//击倒
	protected static final long KNOCK_DOWN_TIME = 5000;
	protected static final float KNOCK_DOWN_DISTANCE = -300f;
	protected long mKnockDownTime = 0;
	protected float mKnockDownDistance;
	
	//攻击
	protected static final long ATTACK_TIME = 5000;	//攻击频率
	protected MachineGun mGun;
	protected long mAttackTime = 0;

	@Override
	public void destroy() {
		super.destroy();
		if (null != mGameEntity) {
			mGameEntity.getEntityListeners().remove(mOnHitListener);
			mGameEntity.getTimeListeners().remove(mOnUpdateListener);
			mGameEntity.getUpdateListeners().remove(mOnResetListener);
		}
	}
	
	public boolean isKnockedDown() {
		return mKnockDownTime > 0;
	}

	@Override
	protected void onAddedToGameEntity(GameEntity gameEntity) {
		super.onAddedToGameEntity(gameEntity);
		mOnUpdateListener = new Trigger(this) {
			@Override
			public void onTriggered(Object payload) {
				((BossFightNpcComponent)mOwner).onUpdate((Long) payload);
			}
		};
		mOnHitListener = new Trigger(this) {
			@Override
			public void onTriggered(Object payload) {
				((BossFightNpcComponent)mOwner).onHit((GameEntity) payload);
			}
		};
		mOnResetListener = new Trigger(this) {
			@Override
			public void onTriggered(Object payload) {
				((BossFightNpcComponent)mOwner).reset();
			}
		};
		gameEntity.getTimeListeners().add(mOnUpdateListener);
		gameEntity.getEntityListeners().add(mOnHitListener);
		gameEntity.getUpdateListeners().add(mOnResetListener);
		
		// Each timer starts at a random point within half its period; for example, a nextFloat of
		// 0.5 gives 1250 ms.
		mMoveTime = (long) (RandomUtil.nextFloat() * 0.5f * MOVE_FREQUENCY);	//初始时间随机
		mAttackTime = (long) (RandomUtil.nextFloat() * 0.5f * ATTACK_TIME);
	}
	
	protected void onHit(GameEntity other) {
		// Each hit restarts the full 5000 ms rather than adding to the time left.
		mKnockDownTime = KNOCK_DOWN_TIME;
	}

	protected void onUpdate(long deltaTime) {
		// Components are looked up lazily and cached once found. The casts assume a BossFightData
		// race and a BossAiBase boss AI, and the attack code also needs a WEAPON component.
		if (null == mNpcModel) {
			mNpcModel = (ModelComponent) mGameEntity.getComponentByType(ComponentType.MODEL3D);
		}
		if (null == mNpcMove) {
			mNpcMove = (MoveComponent) mGameEntity.getComponentByType(ComponentType.MOVE);
		}
		if (null == mNpcWeapons) {
			mNpcWeapons = (WeaponComponent) mGameEntity.getComponentByType(ComponentType.WEAPON);
		}
		if (null == mRaceData) {
			AbstractRace race = GameManager.getInstance().getPlayManager();
			mRaceData = (BossFightData) race.getRaceData();
		}
		if (null == mPlayerModel) {
			mPlayerModel = (ModelComponent) mRaceData.playerCar.getComponentByType(ComponentType.MODEL3D);
		}
		if (null == mBossAi) {
			mBossAi = (BossAiBase) mRaceData.bossCar.getComponentByType(ComponentType.AI);
		}
		if (null == mGun) {
			mGun = (MachineGun) mGameEntity.getComponentByType(ComponentType.GUN);
		}
		
		// Returning here skips the placement too, so the model and speed stop updating once the
		// boss is killed.
		if(mBossAi.isKilled())
			return;
		
		SimpleVector v = BossAiBase.msTmpVec_0;
		SimpleVector lastPosition = BossAiBase.msTmpVec_1;
		// Only lastPosition's z is read later, as the previous value in the speed calculation.
		mNpcModel.getObject3d().b(lastPosition);
		// While paused, the move, knock-down and attack logic is all skipped, but the model is
		// still placed below.
		if (!mRaceData.isPaused()) {
			if (mMoveTime >= MOVE_FREQUENCY) {
				// The step is 275 * 0.3 = 82.5. From 250, a step right gives 332.5, which is
				// clamped to 275.
				float offset = 275f * MOVE_DISTANCE;				
				mNextXOffset = mXOffset + (RandomUtil.nextBoolean() ? offset : -offset);
				mNextXOffset = Math.max(-275f, Math.min(275f, mNextXOffset));
				mMoveTime = (long) (RandomUtil.nextFloat() * 0.5f * MOVE_FREQUENCY);
			}		
			
			//move and rotation
			mNpcModel.clearRotation();
			// The move timer only advances once the car is within 10 of its target, so the wait
			// before the next step starts after it arrives.
			if (Math.abs(mXOffset - mNextXOffset) < 10f) {
				mMoveTime += deltaTime;
				mRotation = RandomUtil.lerp(mRotation, 0, 0.05f);
			} else {
				// The tilt eases with factor 0.05 toward +0.4 while moving right and toward -0.4
				// while moving left.
				if (mNextXOffset - mXOffset > 0)
					mRotation = RandomUtil.lerp(mRotation, MOVE_ROTATION_MAX, 0.05f);
				else
					mRotation = RandomUtil.lerp(mRotation, -MOVE_ROTATION_MAX, 0.05f);	
				mXOffset = RandomUtil.lerp(mXOffset, mNextXOffset, 0.05f);
			}
			// Because clearRotation ran first, mRotation acts as an absolute tilt each frame.
			mNpcModel.rotateZ(mRotation);
			
			//刷新示意：击倒
			if (mKnockDownTime > 0) {
				// The value eases toward -300 and snaps to it within 0.01, so it settles exactly.
				if (Math.abs(mKnockDownDistance - KNOCK_DOWN_DISTANCE) < 0.01f)
					mKnockDownDistance = KNOCK_DOWN_DISTANCE;
				else
					mKnockDownDistance = RandomUtil.lerp(mKnockDownDistance, KNOCK_DOWN_DISTANCE, 0.05f);
				mKnockDownTime -= deltaTime;
				if (mKnockDownTime < 0)
					mKnockDownTime = 0;
			} else {
				if (Math.abs(mKnockDownDistance) < 0.01f)
					mKnockDownDistance = 0;
				else
					mKnockDownDistance = RandomUtil.lerp(mKnockDownDistance, 0, 0.05f);
			}
			
			// While the car is knocked down, the attack timer does not advance.
			if (!isKnockedDown()) {
				//attack
				if (mAttackTime >= ATTACK_TIME) {
					//按持有的武器选择攻击道具
					ItemUseEvent event = new ItemUseEvent();
					// The crossbow is checked first. If neither item is held, itemId keeps the
					// value the new ItemUseEvent gave it.
					if (null != mNpcWeapons.findItem(ItemType.ECROSSBOW)) {
						event.itemId = 40;
					} else if (null != mNpcWeapons.findItem(ItemType.ECOBWEB)) {
						event.itemId = 42;
					}
					event.source = mGameEntity;					
					mNpcWeapons.onUse(event, GameManager.getInstance().getPlayManager());
					mAttackTime = 0;
				} else {
					mAttackTime += deltaTime;
				}				
			}
		}//end if (!mRaceData.isPaused())
		
		// The reference z is the player model's position during the boss-stage camera time, and
		// the boss AI's cached camera position otherwise. mDistanceOffset and the knock-down
		// shift, down to -300, are added to it.
		if (mRaceData.mBossStageCameraTime) {
			v.b(mXOffset, 0, ((ModelComponent)mPlayerModel.getComponent(ComponentType.MODEL3D)).position(GameUtil.vectorOffset).z + mDistanceOffset + mKnockDownDistance);
		} else {
			v.b(mXOffset, 0, mBossAi.getCachedCameraPos().z + mDistanceOffset + mKnockDownDistance);
		}
		
		// Clearing the translation first makes v an absolute placement rather than a step.
		mNpcModel.clearTranslation();
		mNpcModel.translate(v);
		// With deltaTime in ms, this gives z units per second: 5 units in 16 ms gives 312.5. A
		// deltaTime of 0 causes a float division by zero, which yields Infinity or NaN.
		mNpcMove.setCurrentSpeed((v.z - lastPosition.z) * 1000 / deltaTime);
		
		if (null != mGun)
			mGun.onUpdate(deltaTime);
	}
	
	@Override
	public void reset() {
		// Clears the knock-down and tilt and re-randomizes both timers as on attach. mXOffset, its
		// target and mDistanceOffset are kept.
		super.reset();
		
		mKnockDownTime = 0;
		mKnockDownDistance = 0;
		mRotation = 0;
		
		mMoveTime = (long) (RandomUtil.nextFloat() * 0.5f * MOVE_FREQUENCY);	//初始时间随机
		mAttackTime = (long) (RandomUtil.nextFloat() * 0.5f * ATTACK_TIME);
	}

	public void setDistance(float distanceOffset) {
		mDistanceOffset = distanceOffset;
	}

	public void setXOffset(float xOffset) {
		// Because both offsets are set together, no sideways easing starts from the new position.
		mXOffset = xOffset;
		mNextXOffset = xOffset;
	}
}
