/*
 * Runs the boss of a boss fight as an AI component. It tracks boss and shield health, places the
 * boss model at a set distance ahead of the camera each frame, and moves through a list of
 * BossStage objects by id. Once the component is attached to an entity, three triggers send time
 * ticks to onUpdate, hit events to onHit and update events to reset. The first onUpdate calls
 * onInit to fetch models and race data from the GameManager. setSartPlay(true) must run before
 * stages update, because it selects stage 1 and the per-frame stage logic only runs while
 * mStartPlay is set.
 */
package com.telmevex.car.play.bossfight;

import android.os.Message;
import android.util.Log;

import com.telmevex.woo3d.math.RandomUtil;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.components.BossItemComponent;
import com.telmevex.car.play.components.ScoreComponent;
import com.telmevex.car.play.shoot.MachineGun;
import com.telmevex.car.view2d.game.GameViewManager;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.animation.AnimationChannel;
import com.telmevex.woo3d.animation.ChannelIdAllocator;
import com.telmevex.woo3d.entity.Component;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.message.Trigger;
import com.telmevex.woo3d.resource.BossHitedShader;
import com.telmevex.woo3d.resource.Res.SHADER_TYPE;
import com.telmevex.woo3d.resource.ShaderPool;
import com.telmevex.woo3d.util.Engine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class BossAiBase extends Component implements Serializable
{
	private static final long				serialVersionUID	= 1L;

	/**
	 * Damage goes to the shield first while the skill shield is on and still has health. Shield
	 * health is reported as a percent of full, so 7 of 10 left sends 70. When the shield reaches
	 * zero or below, the view gets -1, the shield is switched off and a zero-damage call re-enters
	 * the HP branch to publish the current HP. Damage beyond the remaining shield is not carried
	 * over to HP.
	 */
	private void loseHP(float dec)
	{
		if(mHasSkillShield && mShieldHp > 0.0f)
		{
			mShieldHp -= dec;
			if(mShieldHp > 0.0f)
			{
				int percent = (int)(mShieldHp * 100.0f / mShieldFullHp);
				
				Message msg = Message.obtain();
				msg.what = 13;
				msg.arg1 = 2;
				msg.arg2 = percent;
				GameViewManager.getInstance().handler.sendMessage(msg);
			}
			else
			{
				Message msg = Message.obtain();
				msg.what = 13;
				msg.arg1 = 2;
				msg.arg2 = -1;
				GameViewManager.getInstance().handler.sendMessage(msg);

				mHasSkillShield = false;
				loseHP(0.0f);
			}
		}
		else
		{
			// HP only drops while it is above zero. The message carries the truncated HP, which
			// can be negative: 2 HP minus 5 sends -3. Each HP hit also starts the hit shader
			// twinkle and sets the shake radius to 1, which keeps isInvincible true until the
			// shake ends. It then notifies the current stage and fires an entity event with the
			// player car.
			if(mHp > 0.0f)
			{
				mHp -= dec;
				
				// Only the call that takes HP to zero or below marks the kill as the player's.
				if(mHp <= 0.0f)
				{
					mKilledByPlayer = true;
				}

				Message msg = Message.obtain();
				msg.what = 13;
				msg.arg1 = 1;
				msg.arg2 = (int)mHp;
				GameViewManager.getInstance().handler.sendMessage(msg);
				
				if(mbossShader==null){
            		mbossShader = (BossHitedShader)ShaderPool.getInstance().getShader(SHADER_TYPE.BOSS_HITED, true);
            	}
				mbossShader.setTwinkleTiming(125, 500);
                mOnHitShakeRadius = 1.0f;
				if(null!=mCurrentStage)
                mCurrentStage.onHit();

                mGameEntity.fireEntityEvent(mRaceData.playerCar);
            }
		}

		// This is checked after either branch, so any call made once HP is at or below zero
		// activates the player's score component again and stops all guns.
		if(isKilled())
		{
			ScoreComponent sc = (ScoreComponent)GameManager.getInstance().getPlayManager().getRaceData().playerCar.getComponentByType(ComponentType.SCORE);
			sc.setActive(true);
			this.stopShoot();
		}
	}
	
	public enum EAnimState{
		EINVALD,
		ELEFT, ELEFT_0, ELEFT_1, ELEFT_2,
		ERIGHT, ERIGHT_0, ERIGHT_1, ERIGHT_2,
		EIDLE,
		ESTRAFE,
		EMAGAZINE_UP,
		EMAGAZINE_RECOIL,
		EMAGAZINE_DOWN;
	}

	/**
	 * setSartPlay sets this so that the next onUpdate applies mStartPlay to the boss model and to
	 * each of its extra objects, once.
	 */
	protected boolean					mBossVisibilityDirty;
	/**
	 * setSartPlay arms this flag, so onKilling runs only once during the final stage's exit.
	 */
	protected boolean					mBossKillFlag;
	public static final float	 		DISTANCE_TO_CAMERA				= 800.0f;

	public static final float			ON_HIT_SHAKE_SPEED				= 40.f;	// 密度每秒变化
	public static final float			ON_HIT_SHAKE_X					= 8.0f; // 摇晃半径
	public static final double			ON_HIT_SHAKE_MAX_RADIUS			= 4 * Math.PI;

	/**
	 * These scratch objects are shared by all instances. msTmpVec_0 is reassigned several times
	 * within one onUpdate, so each value must be used before the next assignment.
	 */
	public static SimpleVector				msTmpVec_0						= SimpleVector.a();
	public static SimpleVector				msTmpVec_1						= SimpleVector.a();
	public static Matrix				msTmpMtx_0						= new Matrix();

	protected Trigger					mOnHitListener					= null;
	protected Trigger					mOnUpdateListener				= null;
	protected Trigger					mOnResetListener				= null;

	/**
	 * Holds BossStage objects that are found by getId. Their order in the list does not decide
	 * which stage comes next.
	 */
	protected ArrayList					mStages							= new ArrayList();
	protected BossStage					mCurrentStage					= null;

	protected BossFightData				mRaceData;
	protected ModelComponent			mPlayerModel;
	protected ModelComponent			mBossModel;
	protected ModelComponent[]			mNpcModels;

	protected BossItemComponent			mItemBoss;

	protected float						mFullHp							= 10;
	protected float						mHp								= 10;
	protected float						mShieldHp						= 10;
	protected float						mShieldFullHp					= 10;
	protected boolean					mHasSkillShield					= false;
	
	protected SimpleVector				mCachedPlayerPos				= SimpleVector.a();
	protected SimpleVector				mCachedBossPos					= SimpleVector.a();
	protected SimpleVector				mCachedCameraPos				= SimpleVector.a();
	protected float						mPlayerMoveDistanceZ;
	protected float						mBossMoveDistanceZ;
	protected float						mDistanceToCamera				= DISTANCE_TO_CAMERA;

	protected boolean					mStartPlay;

	protected float						mPercent;

	/**
	 * Phase of the hit shake. Zero means no shake; any positive value grows each frame until it
	 * passes ON_HIT_SHAKE_MAX_RADIUS.
	 */
	protected float						mOnHitShakeRadius;

	protected EAnimState				mCurrentAnimState				= EAnimState.EINVALD;
	protected EAnimState				mLastAnimState					= EAnimState.EINVALD;
	protected AnimationChannel			mChannel;
	protected int						mChannelIndex					= -1;
	
	protected boolean					mInAir							= false;
	protected boolean					mKilledByPlayer					= false;
	
	protected BossHitedShader 			mbossShader;

	public void addStage(BossStage stage)
	{
		mStages.add(stage);
	}

	/**
	 * Removes each trigger from the same listener list that onAddedToGameEntity added it to. It
	 * then tears down the stages and releases the animation channel id taken in onInit.
	 */
	@Override
	public void destroy()
	{
		if(mGameEntity != null)
		{
			mGameEntity.getEntityListeners().remove(mOnHitListener);
			mGameEntity.getTimeListeners().remove(mOnUpdateListener);
			mGameEntity.getUpdateListeners().remove(mOnResetListener);
		}

		for(Iterator iterator = mStages.iterator(); iterator.hasNext();)
		{
			BossStage stage = (BossStage)iterator.next();
			stage.onDestroy();
		}
		
		mbossShader = null;
		
		ChannelIdAllocator.releaseId(mChannelIndex);
		mChannel.reset();
	}

	public void escape()
	{
		mCurrentStage.onEscape();
	}

	public ModelComponent getBossModel()
	{
		return mBossModel;
	}

	public float getBossMoveDistanceZ()
	{
		return mBossMoveDistanceZ;
	}

	public SimpleVector getCachedBossPos()
	{
		return mCachedBossPos;
	}

	public SimpleVector getCachedCameraPos()
	{
		return mCachedCameraPos;
	}

	public SimpleVector getCachedPlayerPos()
	{
		return mCachedPlayerPos;
	}

	public BossStage getCurrentStage()
	{
		return mCurrentStage;
	}

	public float getDistanceToCamera()
	{
		return mDistanceToCamera;
	}

	public float getFullHp()
	{
		return mFullHp;
	}

	public float getHp()
	{
		return mHp;
	}

	public boolean getIsStartPlay()
	{
		return mStartPlay;
	}

	public ModelComponent[] getNpcModels()
	{
		return mNpcModels;
	}

	public ModelComponent getPlayerModel()
	{
		return mPlayerModel;
	}

	public float getPlayerMoveDistanceZ()
	{
		return mPlayerMoveDistanceZ;
	}

	public float getShieldFullHp()
	{
		return mShieldFullHp;
	}

	public float getShieldHp()
	{
		return mShieldHp;
	}

	@Override
	public ComponentType getType()
	{
		return ComponentType.AI;
	}

	public boolean isInAir()
	{
		return mInAir;
	}
	
	/**
	 * Hits are ignored while the hit shake runs, while a current stage is in any state other than
	 * RUNNING, and before play has started.
	 */
	public boolean isInvincible()
	{
		return mOnHitShakeRadius > 0 || (null!=mCurrentStage && mCurrentStage.getStage() != BossStage.STAGE.RUNNING)
				|| !mStartPlay;
	}

	public boolean isKilled()
	{
		return mHp <= 0.0f;
	}
	
	public boolean isKilledByPlayer()
	{
		return mKilledByPlayer;
	}

	/**
	 * Applies damage without the invincibility checks of onHit, but only while a current stage
	 * exists and is RUNNING.
	 */
	public void loseHPByAlways(float dec)
	{
		if((null != mCurrentStage && mCurrentStage == null) || (mCurrentStage != null && mCurrentStage.getStage() == BossStage.STAGE.RUNNING))
			loseHP(dec);
	}

	/**
	 * Each trigger keeps this component as its owner and casts back to it. The time trigger's
	 * parameter is the frame interval in milliseconds, passed as a Long.
	 */
	@Override
	protected void onAddedToGameEntity(GameEntity entity)
	{
		super.onAddedToGameEntity(entity);

		mOnUpdateListener = new Trigger(this) {
			@Override
			public void onTriggered(Object param)
			{
				BossAiBase ai = (BossAiBase)mOwner;
				ai.onUpdate((Long)param);
			}
		};

		mOnHitListener = new Trigger(this) {
			@Override
			public void onTriggered(Object param, float dec)
			{
				BossAiBase ai = (BossAiBase)mOwner;
				ai.onHit((GameEntity)param, dec);
			}
		};

		mOnResetListener = new Trigger(this) {
			@Override
			public void onTriggered(Object param)
			{
				BossAiBase ai = (BossAiBase)mOwner;
				ai.reset();
			}
		};

		entity.getTimeListeners().add(mOnUpdateListener);
		entity.getEntityListeners().add(mOnHitListener);
		entity.getUpdateListeners().add(mOnResetListener);
	}

	/**
	 * Passes damage on only when isInvincible is false.
	 */
	public void onHit(GameEntity carEntity, float dec)
	{
		if(!isInvincible())
		{
			loseHP(dec);
		}
	}

	/**
	 * Requires the play manager's race data to be a BossFightData with a player car and a boss
	 * car. The NPC model array matches npcCars by index, or is null when there are no NPC cars.
	 */
	protected void onInit()
	{
		mRaceData = (BossFightData)GameManager.getInstance().getPlayManager().getRaceData();
		mPlayerModel = (ModelComponent)mRaceData.playerCar.getComponentByType(ComponentType.MODEL3D);
		mBossModel = (ModelComponent)mRaceData.bossCar.getComponentByType(ComponentType.MODEL3D);
		mItemBoss = (BossItemComponent)mRaceData.bossCar.getComponentByType(ComponentType.ITEM_BOSS);
		
		if(null != mRaceData.npcCars)
		{
			mNpcModels = new ModelComponent[mRaceData.npcCars.length];
			for(int i = 0; i < mRaceData.npcCars.length; i++)
			{
				mNpcModels[i] = (ModelComponent)mRaceData.npcCars[i].getComponentByType(ComponentType.MODEL3D);
			}
		}
		else
		{
			mNpcModels = null;
		}

		for(Iterator iterator = mStages.iterator(); iterator.hasNext();)
		{
			BossStage stage = (BossStage)iterator.next();
			stage.onInit(mRaceData);
		}
		
		// destroy releases the id taken here.
		mChannelIndex = ChannelIdAllocator.allocateId();
		mChannel = mRaceData.bossCar.getGameContext().getSceneManager().getSceneConfig().getTextures().getChannel(mChannelIndex);
		mCurrentAnimState = EAnimState.EINVALD;
	}

	protected void onKilled()
	{
		mItemBoss.spreadItems();
	}

	protected void onKilling()
	{
		mItemBoss.startCollect();
	}

	protected void onUpdate(long interval)
	{
		if(mRaceData == null)
		{
			onInit();
		}
		
		if(mBossVisibilityDirty){
			mBossModel.getObject3d().b(mStartPlay);
        	
        	Set<?> set = mBossModel.getExtraObject3ds().entrySet();
        	for(Iterator<?> iterator = set.iterator(); iterator.hasNext();){
        		Map.Entry entry = (Map.Entry)iterator.next();
        		Object3D obj;
        		obj = (Object3D)entry.getValue();
        		obj.b(mStartPlay);
        	}
        	
        	mBossVisibilityDirty = false;
        }

		// mPlayerMoveDistanceZ is the player's z change since the previous frame, so it is
		// computed before the cache is overwritten.
		SimpleVector originPos = mPlayerModel.position(GameUtil.vectorOrigin);
		mPlayerMoveDistanceZ = originPos.z - mCachedPlayerPos.z;
		mCachedPlayerPos.b(originPos);

		// In boss stage camera mode, the camera position is set 1200 ahead of the player in z and
		// the boss distance drops to 100. With the player at z 500, the boss is placed at z 1800.
		// Otherwise the distance returns to 800.
		if(!mRaceData.mBossStageCameraTime)
		{
			Engine.camera.getCamera().a(this.mCachedCameraPos);
			mDistanceToCamera = DISTANCE_TO_CAMERA;
		}
		else
		{
			mCachedCameraPos.b(originPos);
			mCachedCameraPos.z += 1200;
			mDistanceToCamera = 100;
		}

		double seconds = interval * 0.001f;
		
		// During the final stage's exit the boss drifts away at 120 units per second; a 50 ms
		// frame adds 6 to the distance.
		if(mCurrentStage != null && mCurrentStage.getStage()==BossStage.STAGE.EXITING && mCurrentStage.isFinalStage())
    	{
    		if(mBossKillFlag)
    		{
    			onKilling();
    			mBossKillFlag = false;
    		}
    		
    		mDistanceToCamera += (120 * seconds);
			float z = mDistanceToCamera + mCachedCameraPos.z;
			
			msTmpVec_0.b(0, 0, z);
    	}else{
			float z = mDistanceToCamera + mCachedCameraPos.z;
			msTmpVec_0.b(0, 0, z);
    	}
		
    	// The translation is rebuilt from scratch each frame so that offsets such as the shake do
    	// not build up. The previous cached boss position is kept in msTmpVec_0 to work out
    	// mBossMoveDistanceZ.
    	mBossModel.clearTranslation();
		mBossModel.translate(msTmpVec_0);
		msTmpVec_0.b(mCachedBossPos);
		mCachedBossPos.b(mBossModel.position(GameUtil.vectorFront));
		mBossMoveDistanceZ = mCachedBossPos.z - msTmpVec_0.z;

		if(mStartPlay)
		{
			// The shake phase advances 40 per second. Starting from 1, it passes 4π (about 12.57)
			// after roughly 0.29 s and then resets to 0, which ends the invincibility window. The
			// sideways offset is RandomUtil.sin of the phase times 8.
			if (mOnHitShakeRadius > 0)
			{
                mOnHitShakeRadius += (interval * 0.001 * ON_HIT_SHAKE_SPEED);
                
                if (mOnHitShakeRadius > ON_HIT_SHAKE_MAX_RADIUS)
				{
					mOnHitShakeRadius = 0;
				}
				else
				{
					float move = RandomUtil.sin(mOnHitShakeRadius) * ON_HIT_SHAKE_X;

					msTmpVec_0.b(move, 0, 0);
					mBossModel.translate(msTmpVec_0);
				}
			}
			
			// When a stage is ready to exit, its skill is reset and the stage with the next id
			// takes over. Ids must be consecutive, or a RuntimeException is thrown. After the
			// final stage the boss items are spread and mCurrentStage becomes null, which stops
			// stage updates and animation.
			if(null!=mCurrentStage && mCurrentStage.getStage() == BossStage.STAGE.READY_TO_EXIT)
			{
				mCurrentStage.resetSkill();
				
				if(!mCurrentStage.isFinalStage())
				{
					boolean find = false;
					
					for(Iterator iterator1 = mStages.iterator(); iterator1.hasNext();)
					{
						BossStage stage = (BossStage)iterator1.next();
						if(stage.getId() == mCurrentStage.getId() + 1)
						{
							find = true;
							mCurrentStage = stage;
							break;
						}
					}
	
					if(find == false)
					{
						throw new RuntimeException("Cannot find stage " + (mCurrentStage.getId() + 1) + " for boss!");
					}
	
					// 入场
					mCurrentStage.onEnter();
				}
				else
				{
					Log.i("BossAi", "------is final stage-----");
					onKilled();
					mCurrentStage = null;
				}
			}

			if(mCurrentStage != null)
			{
				mCurrentStage.onUpdate(interval);
				
				playAnimation();
			}
		}
	}
	
	/**
	 * Does nothing in this class. onUpdate calls it only while a current stage exists.
	 */
	protected void playAnimation()
	{
		
	}

	/**
	 * Resets every stage before entering the first stage with id 1, so play starts from a clean
	 * state, and restores HP to full.
	 */
	@Override
	public void reset()
	{
		mKilledByPlayer = false;
		mRaceData.setUpdateRaceTime(false);
		
		for(Iterator iterator = mStages.iterator(); iterator.hasNext();)
		{
			BossStage stage = (BossStage)iterator.next();
			stage.onReset();
		}

		for(Iterator iterator1 = mStages.iterator(); iterator1.hasNext();)
		{
			BossStage stage = (BossStage)iterator1.next();
			if(stage == null)
			{
				continue;
			}
			
			if(stage.getId() == 1)
			{
				mCurrentStage = stage;
				mCurrentStage.onEnter();
				break;
			}
		}
		
		mHp = mFullHp;
		mDistanceToCamera = DISTANCE_TO_CAMERA;
        mOnHitShakeRadius = 0.f;
        
        // With the shield off, loseHP(0) takes the HP branch and publishes the full HP to the
        // view. It also restarts the hit effects and sets the shake radius back to 1.
        mHasSkillShield = false;
		loseHP(0.0f);
	}

	public void setDistanceToCamera(float dis)
	{
		mDistanceToCamera = dis;
	}

	public void setFullHp(float hp)
	{
		mFullHp = hp;
	}

	public void setHasSkillShield(boolean hasShield)
	{
		mHasSkillShield = hasShield;
	}

	public void setHp(float hp)
	{
		mHp = hp;
	}

	public void setInAir(boolean b)
	{
		mInAir = b;
	}

	/**
	 * Selects the stage with id 1. The loop does not stop at the first match, so every id-1 stage
	 * gets onEnter and the last one stays current. The exception is thrown only when no stage was
	 * already current.
	 */
	public void setSartPlay(boolean b)
	{
		mStartPlay = b;
		mBossVisibilityDirty = true;
		mBossKillFlag = true;
		
		if(mStartPlay)
		{
			for(Iterator iterator = mStages.iterator(); iterator.hasNext();)
			{
				BossStage stage = (BossStage)iterator.next();
				if(stage == null)
				{
					continue;
				}
				
				if(stage.getId() == 1)
				{
					mCurrentStage = stage;
					mCurrentStage.onEnter();
				}
			}

			if(mCurrentStage == null)
			{
				throw new RuntimeException("Cannot find stage 1 for boss!");
			}
		}
	}

	/**
	 * Also refills the shield to the new full value.
	 */
	public void setShieldFullHp(float hp)
	{
		mShieldFullHp = hp;
		mShieldHp = hp;
	}
	
	/**
	 * Stops only the guns that are currently shooting, on the player car and on every NPC car.
	 */
	public void stopShoot(){
		MachineGun gun = (MachineGun)mRaceData.playerCar.getComponentByType(ComponentType.GUN);
		if(null != gun && gun.isShoot()){
			gun.stopShoot();
		}
		
		GameEntity[] npcCars = mRaceData.npcCars;
		if(null != npcCars){
			for(int i = 0; i < npcCars.length; i++){
				gun = (MachineGun)npcCars[i].getComponentByType(ComponentType.GUN);
				
				if(null != gun && gun.isShoot()){
					gun.stopShoot();
				}
			}
		}
	}
}
