/*
 * Runs the first boss stage as a state machine in onUpdate. ENTERING slides the boss in from a
 * forward offset while the old race is paused. RUNNING sways the boss sideways on a sine wave and
 * turns its frame-to-frame X motion into turn states for the boss AI. EXITING spawns
 * EXPLOSIVE_COUNT explosions one by one before READY_TO_EXIT. onInit must run before the other
 * callbacks because it caches the player's effect component, the boss parts and the random
 * explosion offsets; onEnter, onExit and onReset set the stage and timer that onUpdate reads, and
 * UI work is posted as messages to GameViewManager's handler.
 */
package com.telmevex.car.play.bossfight;

import android.os.Message;

import com.telmevex.woo3d.math.RandomUtil;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.RaceActivity;
import com.telmevex.car.play.ParticleManager;
import com.telmevex.car.play.PlayManager;
import com.telmevex.car.play.RaceScene;
import com.telmevex.car.play.components.EffectComponent;
import com.telmevex.car.util.RaceLauncher;
import com.telmevex.car.view2d.game.GameViewManager;
import com.telmevex.car.view2d.init2d.BossRegistry;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.entity.Component;
import com.telmevex.woo3d.message.Trigger;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PrimaryBoss_Stage1 extends BossStage {
    
	/**
	 * Amplitude of the sideways sway: the X offset is sin(angle) times this.
	 */
	protected static final float FREE_TRANS_X = 200.0f;
	/**
	 * Sway phase speed in radians per second, so one full sway takes about 6.28 seconds.
	 */
	protected static final double FREE_TRANS_X_SPEED = 1.0;
	/**
	 * The boss starts this far along Z and closes in linearly over ENTER_TIME milliseconds.
	 */
	protected static final float ENTER_DISTANCE = 1000.0f;
	protected static final long ENTER_TIME = 4000L;
	/**
	 * Explosion i fires once mCurrentTime reaches i times this value, so the 12 explosions span 0
	 * to 5500 ms.
	 */
	protected static final long EXIT_EXPLOSIVE_DURATION = 500L;
	protected static final int EXPLOSIVE_COUNT = 12;
	/**
	 * Milliseconds into the entry after which the one-time hint message is posted.
	 */
	protected static final long NEW_PLAYER_GUID_TIME = 2600L;
	
	protected String mStageModelName = "tire_1";

	protected float mGap;
	protected float mTotalTransWidth;
	
	protected EffectComponent mPlayerEffect;
	
	/**
	 * Offsets relative to the boss object, one per exit explosion, with a flag per slot so each
	 * fires once and an index of the next slot to fire.
	 */
	protected SimpleVector[] mExplosivePoses = new SimpleVector[EXPLOSIVE_COUNT];
	protected boolean[] mExplosived = new boolean[EXPLOSIVE_COUNT];
	protected int mCurrentExplosiveId;
	
	protected Map mBossPartsMap;
	
	/**
	 * Sway phase, kept within 0..2π by wrapping in onUpdate.
	 */
	protected double mFreeTransXAngle; 
	
	/**
	 * Applied to the boss every RUNNING frame and left unchanged while a skill is used or the race
	 * is paused, so the boss holds its last sideways position.
	 */
	protected SimpleVector mTransOffset = SimpleVector.a();
	
	protected float mBossWidth;
	protected float mBossCurrentX;
	/**
	 * Sentinel meaning no previous X has been sampled, so the first call of setBossTurnState sets
	 * no turn state.
	 */
	protected float mBossLastX = 9.99E30f;
	
	/**
	 * Stage 1 shows its dialog by default; the stage 2 subclass clears this flag.
	 */
	protected boolean mbShowDialog_1; 
	
	/**
	 * Posts message 100 to the UI handler; onUpdate calls it at most once per set hasTurbo flag.
	 */
	private void guidPlayerBullet() {
		Message msg = Message.obtain();
		msg.what = 100;
	    GameViewManager.getInstance().handler.sendMessage(msg);
	}
	
	protected void initPrimaryBossParts() {
	    // The main object is added to the extra parts so one loop in setPrimaryBossVisiable covers
	    // the whole boss; without an extras map nothing is stored and visibility changes do
	    // nothing.
	    mBossPartsMap = mBossModel.getExtraObject3ds();
	    Object3D mainObject = mBossModel.getObject3d();
	    if (mBossPartsMap != null) {
	        mBossPartsMap.put("mainPart", mainObject);
	    }
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onEnter() {
	    mCurrentStage = STAGE.ENTERING;
		// The timer is reset so the slide starts from the full ENTER_DISTANCE; lane is 2 during
		// entry and is set back to 0 when entry ends.
		mCurrentTime = 0;
		mPlayerEffect.lane = 2;
		mRaceData.setPaused(true);  // 暂停老的关卡
		mBossAi.mCurrentAnimState = BossAiBase.EAnimState.EIDLE;
	}
	
	@Override
	public void onExit() {
	    // Exiting restarts the timer and explosion index, so the first explosion fires on the next
	    // update.
	    mRaceData.setUpdateRaceTime(false);  // 停止老的关卡
		mCurrentStage = STAGE.EXITING;
		mCurrentTime = 0;
		mCurrentExplosiveId = 0;
		mPlayerEffect.lane = 2;
	}

	@Override
	public void onHit() {
		// Roughly a 5 percent chance per hit to spawn an explosion at one of the stored offsets.
		if (RandomUtil.nextFloat(100.0f) < 5.0f) {
            int id = RandomUtil.nextInt(mExplosivePoses.length - 1);
            ParticleManager.getInstance().spawn(mBossModel.getObject3d(),
                    "boss_explode_more").addOffset(mExplosivePoses[id]);
            GameUtil.playExploreVoice();
        }
	}

	@Override
	public void onInit(RaceScene raceScene) {
	    super.onInit(raceScene);
		// The cast assumes the player's EFFECT component is an EffectComponent.
		mPlayerEffect = (EffectComponent) raceScene.playerCar.getComponentByType(Component.ComponentType.EFFECT);
		
		initPrimaryBossParts();
		
		// For nextFloat values between 0 and 1, offsets fall in x -200..200, y -12..48 and z
		// -10..40 around the boss.
		for (int i = 0; i < EXPLOSIVE_COUNT; i++) {
			mExplosivePoses[i] = SimpleVector.a(
			        (RandomUtil.nextFloat() - 0.5f) * 400f,
					(RandomUtil.nextFloat() - 0.2f) * 60f, 
					(RandomUtil.nextFloat() - 0.2f) * 50f);
			mExplosived[i] = false;
		}
		
		mBossWidth = mBossModel.widthX;
		// Both are derived from the model width, for example widthX 150 gives mTotalTransWidth 400
		// and mGap 200.
		mTotalTransWidth = 550.0f - mBossWidth;
		mGap = 275.0f - mBossWidth / 2; 
		
		mbShowDialog_1 = true;
	}
	
	@Override
    public void onReset() {
        super.onReset();
        // Returns to NONE with a cleared timer, explosions and sway, and makes the boss visible
        // again after an exit that hid it.
        mCurrentStage = STAGE.NONE;
        mCurrentTime = 0;
        mCurrentExplosiveId = 0;
        mPlayerEffect.lane = 0;
        for (int i = 0; i < EXPLOSIVE_COUNT; i++)  mExplosived[i] = false;
        mTransOffset.b(0, 0, 0);
        mFreeTransXAngle = 0.0;
        setPrimaryBossVisiable(true);
    }

	@Override
	public void onUpdate(long deltaMillis) {
	    // While the camera-time flag is set, nothing here runs, including super.onUpdate.
	    if (!mRaceData.mBossStageCameraTime) {
	        // The camera-start flag is raised once the stage timer reaches 2000 ms; the timer only
	        // advances while entering or exiting.
	        if (mCurrentTime >= 2000 && !mRaceData.mBossStageCameraStart) {
	            mRaceData.mBossStageCameraStart = true;
	        }
	        float delta = deltaMillis * 0.001f;
            SimpleVector msTmpVec_0 = BossAiBase.msTmpVec_0;
            
            if (mCurrentStage == STAGE.ENTERING) {
                mCurrentTime += deltaMillis;
                
               //------------在boss入场时，提示引导使用导弹
				if (mCurrentTime >= NEW_PLAYER_GUID_TIME) {
				    // Clearing hasTurbo and saving player data makes the hint appear only once.
				    if (PlayerInit.getInstance().hasTurbo == true) {
				        RaceActivity raceActivity = GameManager.getInstance().getRaceActivity();
				        PlayerInit.getInstance().hasTurbo = false;
				        guidPlayerBullet();
                    
				        if (raceActivity != null) {
					        BossRegistry.writePlayerData(raceActivity);
				        }
				    }
				}
						
                if (mCurrentTime >= ENTER_TIME) {
                    mPlayerEffect.lane = 0;
                    mCurrentStage = STAGE.RUNNING;
                    // With a dialog, startRace waits for the trigger fired through PlayManager;
                    // otherwise the race resumes at once.
                    if (mShowBossfightDialog && mbShowDialog_1 && mStageConversation != null) {
                        PlayManager.getInstance().setListener(new Trigger(this) {
                            @Override
                            public void onTriggered(Object triggerSrc) {
                            	startRace();
                            }
                        });
                        Message msg = Message.obtain();
                        msg.what = 18;
                        msg.obj = mStageConversation;
                        GameViewManager.getInstance().handler.sendMessage(msg);
                    } else {
                    	startRace();
                    }
                } else {
                    // Linear approach: at 1000 ms the ratio is 0.75 and the boss is 750 units
                    // ahead, and at 3000 ms it is 250.
                    float ratio = (ENTER_TIME - mCurrentTime) / (float)ENTER_TIME;
                    msTmpVec_0.b(0, 0, ENTER_DISTANCE * ratio);
                    mBossModel.translate(msTmpVec_0);                
                }
                
            } else if (mCurrentStage == STAGE.RUNNING) {
                if (!isUsingSkill() && !mRaceData.isPaused()) {
                    mFreeTransXAngle += FREE_TRANS_X_SPEED * delta;
                    // Wrapping keeps the phase small so the double does not grow without bound.
                    if (mFreeTransXAngle > Math.PI * 2) {
                        mFreeTransXAngle -= Math.PI * 2;
                    }
                    // Only X moves, for example a phase of π/2 gives an offset of 200.
                    mTransOffset.b((float)(Math.sin(mFreeTransXAngle) * FREE_TRANS_X), 0, 0);
                }
                mBossModel.translate(mTransOffset);
                setBossTurnState();

            } else if (mCurrentStage == STAGE.EXITING) {
                mCurrentTime += deltaMillis;
                if (mCurrentExplosiveId >= mExplosivePoses.length) {
                    // The boss is hidden only after the final stage; earlier stages just mark
                    // READY_TO_EXIT.
                    if (mBossAi.mCurrentStage.isFinalStage()) {
                        setPrimaryBossVisiable(false);
                    }
                    mCurrentStage = STAGE.READY_TO_EXIT;
                    mPlayerEffect.lane = 0;
                } else {
                    // At most one explosion per update, and slot 3 waits until mCurrentTime
                    // reaches 1500.
                    if (!mExplosived[mCurrentExplosiveId] && mCurrentTime >= mCurrentExplosiveId * EXIT_EXPLOSIVE_DURATION) {
                        ParticleManager.getInstance().spawn(mBossModel.getObject3d(),
                                "boss_explode_more").addOffset(mExplosivePoses[mCurrentExplosiveId]);

                        mExplosived[mCurrentExplosiveId] = true;
                        mCurrentExplosiveId++;
                        GameUtil.playExploreVoice();
                    }
                }
            }
			super.onUpdate(deltaMillis);
	    }			
	}
	
	// 设置Boss状态
	protected void setBossTurnState() {
	    // X moves are compared with the previous frame using a 1e-6 margin, so a still boss maps
	    // to EIDLE, while BossAiBase.playAnimation reacts only when the state changes.
	    mBossCurrentX = mBossModel.position(GameUtil.vectorOrigin).x;
	    if (mBossLastX != 9.99E30f) {// 检测到上次的数据
	    	if (mBossCurrentX - mBossLastX > 0.000001f) {
	            mBossAi.mCurrentAnimState = BossAiBase.EAnimState.ERIGHT;
	        } else if (mBossCurrentX - mBossLastX < -0.000001f) {
	            mBossAi.mCurrentAnimState = BossAiBase.EAnimState.ELEFT;
	        } else { 
	        	mBossAi.mCurrentAnimState = BossAiBase.EAnimState.EIDLE;
	        }
	    }
	    mBossLastX = mBossCurrentX;
	}
	
	/**
	 * Toggles every non-null part, the main object included.
	 */
	protected void setPrimaryBossVisiable(boolean visible) {
		if (mBossPartsMap != null) {
	        Set entries = mBossPartsMap.entrySet();
	        for (Iterator iter = entries.iterator(); iter.hasNext();) {
	            Map.Entry entry = (Map.Entry) iter.next();
	            if (entry.getValue() != null) {
	                Object3D obj = (Object3D) entry.getValue();
	                obj.b(visible);
	            }
	        }
	    }
	}
	
	/**
	 * Sends a reset message, resumes race time, posts message 9 to the UI and then unpauses the
	 * race.
	 */
	protected void startRace() {
		RaceLauncher.sendResetMessage();
	    mRaceData.setUpdateRaceTime(true);
    	
	    Message msg = Message.obtain();
	    msg.what = 9;
	    GameViewManager.getInstance().handler.sendMessage(msg);
	    
	    mRaceData.setPaused(false);
	}
	
}
