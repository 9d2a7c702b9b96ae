/*
 * Launches a burst of gold pickups from an entity when it is hit and flies them to the player car.
 * onAddedToGameEntity runs init, which clones NUM_GOLD_MAXIMUM gold models into the world, then
 * registers a hit listener, a time listener that drives onUpdate, and a ResetListener; destroy
 * unregisters all three. A hit sets mTriggered and gives every gold the owner's position and a
 * randomized speed built from heading, up, side and speed. onUpdate moves each gold using its
 * speed and mGravity for FLY_TIME_FREE ms, then also uses a point offset from the player until
 * FLY_TIME; when a gold reaches that time it spawns a particle and a sound. The static scratch
 * vectors are shared by every instance and take different roles in each method.
 */
package com.telmevex.car.play.components;

import com.telmevex.woo3d.math.RandomUtil;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.ParticleManager;
import com.telmevex.car.play.RaceType;
import com.telmevex.car.util.WheelAnimator;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.audio.SoundPlayer;
import com.telmevex.woo3d.entity.Component;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.entity.MoveComponent;
import com.telmevex.woo3d.log.DebugUtils;
import com.telmevex.woo3d.math.VectorMath;
import com.telmevex.woo3d.message.Trigger;
import com.telmevex.woo3d.resource.Res;

public class GoldCarrierComponent extends Component {
	/**
	 * onHit and onUpdate reuse these with different meanings, so no value survives from one call
	 * to the next.
	 */
	protected static SimpleVector msTmpVec_0 = SimpleVector.a();
	protected static SimpleVector msTmpVec_1 = SimpleVector.a();
	protected static SimpleVector msTmpVec_2 = SimpleVector.a();
	protected static SimpleVector msTmpVec_3 = SimpleVector.a();
	
	/**
	 * Sizes mGoldObjs, mGoldSpeeds and mCurrentFlyTimes when their initializers run, so changing
	 * it afterwards does not resize them.
	 */
	protected int NUM_GOLD_MAXIMUM = 30;
	protected long FLY_TIME_FREE = 1000;
	protected long FLY_TIME_TO_PLAYER = 1000;
	protected long FLY_TIME_OFFSET = 15;
	/**
	 * Computed once at construction as 1000 + 1000 = 2000 ms of flight per gold; later changes to
	 * the two parts do not update it.
	 */
	protected long FLY_TIME = FLY_TIME_FREE + FLY_TIME_TO_PLAYER;
	protected float GRAVITY = -200f;
	protected float GOLD_BOOST_SPEED = 200f;
	
	protected boolean mbEnable = true;
	
	protected Trigger mOnHitListener = null;
	protected Trigger mOnUpdateListener = null;
	protected Trigger mOnResetListener = null;
	
	protected Object3D[] mGoldObjs = new Object3D[NUM_GOLD_MAXIMUM];
	protected SimpleVector[] mGoldSpeeds = new SimpleVector[NUM_GOLD_MAXIMUM];
	protected SimpleVector mGravity = SimpleVector.a();
	
	protected int mGoldAmount = 10;
	protected int mGoldCount = 0;
	/**
	 * Stays 0 with the no-argument constructor; the RaceType constructor sets it to 0.2.
	 */
	protected float mFlayScale;
	
	/**
	 * True from an accepted hit until onUpdate finds no gold still flying; while it is set,
	 * further hits are ignored.
	 */
	protected boolean mTriggered = false;
	
	protected MoveComponent mOwnerMove = null;
	protected ModelComponent mOwnerModel = null;
	
	protected ModelComponent mPlayerModel = null;
	protected long[] mCurrentFlyTimes = new long[NUM_GOLD_MAXIMUM];
	
	protected RaceType mRaceType = RaceType.NORMAL;
	protected MoveComponent mPlayerMove = null;
	
	/**
	 * mHp is refilled from mTotalHp only by init and reset, so calling setFullHp after the
	 * component is added takes effect at the next reset.
	 */
	protected float mTotalHp = 100f;
	protected float mHp = 0f;
	
	public GoldCarrierComponent() {
		
	}
	
	public GoldCarrierComponent(RaceType raceType) {
		mRaceType = raceType;
		mFlayScale = 0.2f;
	}
	
	@Override
	public ComponentType getType() {
		return ComponentType.GOLD_CARRIER;
	}
	
	@Override
	public void destroy() {
		if(mGameEntity != null) {
			// Removes each listener from the same list that onAddedToGameEntity added it to.
			mGameEntity.getEntityListeners().remove(mOnHitListener);
			mGameEntity.getTimeListeners().remove(mOnUpdateListener);
			mGameEntity.getUpdateListeners().remove(mOnResetListener);
		}
		// Each clone is passed to the world's a() and its slot is cleared, so the component needs
		// init again before another hit.
		for(int i = 0; i < mGoldObjs.length; ++i) {
			getGameContext().getWorld().a(mGoldObjs[i]);
			mGoldObjs[i] = null;
			mGoldSpeeds[i] = null;
		}
	}
	
	public void setFullHp(float fullHp) {
		mTotalHp = fullHp;
	}
	
	public void setTriggered(boolean triggered) {
		mTriggered = triggered;
	}
	
	/**
	 * Scale used when the clones are created and again after each collection; subclasses may
	 * override it.
	 */
	protected float getGoldScale() {
		return 2f;
	}
	
	public void init() {
		// Requires MOVE and MODEL3D components to be on the entity already, and a "gold" model in
		// Res.models, which DebugUtils checks.
		mOwnerMove = (MoveComponent)(mGameEntity.getComponentByType(ComponentType.MOVE));
		mOwnerModel = (ModelComponent)(mGameEntity.getComponentByType(ComponentType.MODEL3D));
		
		Object3D goldObj = (Object3D)Res.models.get("gold");
		DebugUtils.checkNotNull(goldObj);
		// One clone is made per slot up front, so each hit reuses these objects and creates no new
		// ones.
		for(int i = 0; i < mGoldObjs.length; ++i) {
			mGoldObjs[i] = WheelAnimator.cloneWithState(goldObj, true, true);
			mGoldObjs[i].f(getGoldScale());
			getGameContext().getWorld().b(mGoldObjs[i]);
			mGoldObjs[i].b(false);
			mGoldSpeeds[i] = SimpleVector.a();
		}
		mHp = mTotalHp;
	}
	
	@Override
	protected void onAddedToGameEntity(GameEntity gameEntity) {
		super.onAddedToGameEntity(gameEntity);
		
		init();
		
		// GOLD races use GoldHitListener, which sends the hit value through the hp path of onHit;
		// other races use HitListener, which triggers on the first hit.
		if(mRaceType == RaceType.GOLD) {
			mOnHitListener = new GoldHitListener(this, this);
		} else {
			mOnHitListener = new HitListener(this, this);
		}
		mOnUpdateListener = new UpdateListener(this, this);
		mOnResetListener = new ResetListener(this, this);
		gameEntity.getEntityListeners().add(mOnHitListener);
		gameEntity.getTimeListeners().add(mOnUpdateListener);
		gameEntity.getUpdateListeners().add(mOnResetListener);
	}
	
	public void setEnable(boolean bEnable) {
		mbEnable = bEnable;
	}
	
	public void onHit(GameEntity thizEnt) {
		// A hit is accepted only when the component is enabled and not already triggered, and the
		// hit entity is active unless this is a GOLD race. Each accepted hit is counted in the
		// race helper.
		if(mbEnable && !mTriggered && (thizEnt.isActive() || (mRaceType == RaceType.GOLD))) {
			GameManager.getInstance().getPlayManager().getRaceContext().helper.goldCarrierHitCount+=1;
			// The player's model and move components are looked up on the first accepted hit and
			// cached after that.
			if(mPlayerModel == null) {
				GameEntity playerCar = GameManager.getInstance().getPlayManager().getRaceData().playerCar;
				mPlayerModel = (ModelComponent)playerCar.getComponentByType(ComponentType.MODEL3D);
				mPlayerMove = (MoveComponent)playerCar.getComponentByType(ComponentType.MOVE);
			}
			
			mGoldCount = NUM_GOLD_MAXIMUM;
			mTriggered = true;
			// The last speed slot holds the owner's position as scratch. Each gold reads it before
			// its own speed is written, and slot 29 is overwritten only late in its own iteration,
			// so this order must stay.
			mOwnerModel.position(mGoldSpeeds[NUM_GOLD_MAXIMUM - 1]);
			setDirToTmp0();
			
			msTmpVec_3.b(msTmpVec_0);
			mOwnerModel.upSide(msTmpVec_1);			//up
			mGravity.b(msTmpVec_1);				
			mGravity.c(GRAVITY);
			
			msTmpVec_2.b(msTmpVec_0);
			// GOLD races use the player's total speed; other races use getOwnerSpeed.
			if(mRaceType == RaceType.GOLD) {
				msTmpVec_0.c(mPlayerMove.getTotalSpeed());
			} else {
				msTmpVec_0.c(getOwnerSpeed());
			}
			
			VectorMath.cross(msTmpVec_2, msTmpVec_1, msTmpVec_2);	//左边
			
			SimpleVector leftSide = GameUtil.vectorLeft;
			// Each speed is derived from the cross product and msTmpVec_3, each given its own
			// nextFloat() - 0.5f factor, then from the up vector, GOLD_BOOST_SPEED and msTmpVec_0,
			// so every gold gets a different launch.
			for(int i = 0; i < mGoldCount; ++i) {
				mGoldObjs[i].A();
				mGoldObjs[i].a(mGoldSpeeds[NUM_GOLD_MAXIMUM - 1]);
				mGoldObjs[i].b(true);
				
				mGoldSpeeds[i].b(msTmpVec_2);
				mGoldSpeeds[i].c(RandomUtil.nextFloat() - 0.5f);
				
				// leftSide is the shared GameUtil.vectorLeft object itself, used here as scratch.
				leftSide.b(msTmpVec_3);
				leftSide.c(RandomUtil.nextFloat() - 0.5f);
				mGoldSpeeds[i].l(leftSide);
				mGoldSpeeds[i].l(msTmpVec_1);
				
				mGoldSpeeds[i].c(GOLD_BOOST_SPEED);
				mGoldSpeeds[i].l(msTmpVec_0);
				
				// Start times are staggered, so gold i begins at i*15 ms. Gold 0 has the full 2000
				// ms, while gold 29 starts at 435 ms with 1565 ms left.
				mCurrentFlyTimes[i] = i * FLY_TIME_OFFSET;
			}
		}
	}
	
	/**
	 * Overridable source of the launch speed for races other than GOLD.
	 */
	protected float getOwnerSpeed() {
		return mOwnerMove.getTotalSpeed();
	}
	
	/**
	 * Overridable; it writes the launch heading into msTmpVec_0, which onHit copies before any
	 * other use.
	 */
	protected void setDirToTmp0() {
		mOwnerModel.heading(msTmpVec_0);
	}
	
	/**
	 * Damage accumulates until mHp is at or below zero; with 100 hp and 40 damage per hit, the
	 * third hit triggers at -20. Hp is not refilled here, so any later hit triggers again whenever
	 * mTriggered is clear.
	 */
	protected void onHit(GameEntity thizEnt, float damage) {
		mHp -= damage;
		if(mHp > 0) return;
		onHit(thizEnt);
	}
	
	protected void onUpdate(long elapseTime) {
		if(!mTriggered) return;
		
		// Target for the homing phase is the player's position raised by 15 on y and moved by 10
		// on z. It is read fresh each update, so it follows the player.
		mPlayerModel.position(msTmpVec_1);
		msTmpVec_1.y += 15;
		msTmpVec_1.z += 10;
		
		boolean flying = false;
		float elapseTimeSecond;
		for(int i = 0; i < mGoldCount; ++i) {
			if(mGoldObjs[i].g()) {
				// A finished gold gets the same scale call as in init, so it is ready for the next
				// trigger. It also spawns a gold particle on the player and plays the collect
				// sound once per gold.
				if(mCurrentFlyTimes[i] >= FLY_TIME) {
					mGoldObjs[i].b(false);
					mGoldObjs[i].f(getGoldScale());
					ParticleManager.getInstance().spawn(mPlayerModel.getObject3d(), "gold");
					SoundPlayer.getInstance().playSoundOnce(R.raw.voice_collect_gold);
				} else {
					mCurrentFlyTimes[i] += elapseTime;
					flying = true;
					
					// Converts milliseconds to seconds, so 16 ms gives 0.016.
					elapseTimeSecond = elapseTime * 0.001f;
					// mGravity was set at hit time from the owner's up vector and GRAVITY, and is
					// combined here with the step time.
					msTmpVec_2.b(mGravity);
					msTmpVec_2.c(elapseTimeSecond);
					mGoldSpeeds[i].l(msTmpVec_2);	//重力变换
					
					msTmpVec_0.b(mGoldSpeeds[i]);
					msTmpVec_0.c(elapseTimeSecond);
					mGoldObjs[i].c(12.5664f * elapseTimeSecond);
					mGoldObjs[i].a(msTmpVec_0);
					mGoldObjs[i].b(msTmpVec_2);
					
					// freeTimeScale is the fraction of FLY_TIME_TO_PLAYER spent past
					// FLY_TIME_FREE, and its cube is passed on. At 1500 ms this gives 0.5 and
					// 0.125, so the term is small at first and reaches 1 at 2000 ms.
					if(mCurrentFlyTimes[i] >= FLY_TIME_FREE) {
						float freeTimeScale = ((float)(mCurrentFlyTimes[i] - FLY_TIME_FREE)) / FLY_TIME_TO_PLAYER;
						msTmpVec_0.b(msTmpVec_1);
						msTmpVec_0.m(msTmpVec_2);
						msTmpVec_0.c(freeTimeScale*(freeTimeScale*freeTimeScale));
						mGoldObjs[i].a(msTmpVec_0);
						
						// The value passed drops by elapseTimeSecond*mFlayScale each update, such
						// as 0.016*0.2 = 0.0032, and does not drop when mFlayScale is 0.
						mGoldObjs[i].f(mGoldObjs[i].u() - elapseTimeSecond*mFlayScale);
					}
				}
			}
		}
		
		// mTriggered clears only when no gold advanced during this update, and clearing it lets
		// onHit accept hits again.
		if(!flying) {
			mTriggered = false;
		}
	}

	@Override
	public void reset() {
		// Refills hp only; gold in flight and mTriggered keep their values.
		mHp = mTotalHp;
	}
	
}
