/*
 * Runs the entrance, hit reactions and destruction of a boss stage. onEnter pauses the race.
 * onUpdate then slides the boss in along z over 4000 ms, raising mBossStageCameraStart at 2000 ms
 * for BossStageCameraSystem. It then either shows the stage conversation and resumes through a
 * Trigger, or resumes at once through startRace. onExit leads to looping smoke and twelve
 * staggered explosions on the stage object, after which the object is hidden and the stage becomes
 * READY_TO_EXIT. onInit must run first, because it fetches the player effect and the stage object
 * that the other methods use.
 */
package com.telmevex.car.play.bossfight;

import android.os.Message;

import com.telmevex.woo3d.math.RandomUtil;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.telmevex.car.play.ParticleManager;
import com.telmevex.car.play.PlayManager;
import com.telmevex.car.play.RaceScene;
import com.telmevex.car.play.components.EffectComponent;
import com.telmevex.car.play.effect2.EffectGroup;
import com.telmevex.car.util.RaceLauncher;
import com.telmevex.car.view2d.game.GameViewManager;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.message.Trigger;

public class FinalBoss_Stage1 extends BossStage {
	protected static final int EXPLOSIVE_COUNT = 12;
	/**
	 * Explosion i becomes due at 500 * i ms, so the twelve span 0 to 5500 ms.
	 */
	protected static final long EXIT_EXPLOSIVE_DURATION = 500; // 每个爆炸0.5s
	protected static final float ENTER_DISTANCE = 1500;
	protected static final long ENTER_TIME = 4000;
	
	/**
	 * Subclasses replace this name in their constructors, before onInit reads it.
	 */
	protected String mStageModelName = "stage_1";
	
	protected Object3D mStageObj;
	protected EffectComponent mPlayerEffect;
	protected EffectGroup particle;
	
	protected SimpleVector[] mExplosivePoses = new SimpleVector[EXPLOSIVE_COUNT];
	/**
	 * Marks which explosions have already been spawned during the current exit, so none repeats.
	 */
	protected boolean[] mExplosived = new boolean[EXPLOSIVE_COUNT];
	protected int mCurrentExplosiveId;
	protected boolean mbShowDialog_1;
	
	public FinalBoss_Stage1() {
		
	}
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
	}

	@Override
	public void onEnter() {
		mCurrentStage = STAGE.ENTERING;
		mCurrentTime = 0;
		// The player effect lane is set to 2 during entry and exit and back to 0 once running or
		// finished.
		mPlayerEffect.lane = 2;
		mRaceData.setPaused(true);
		mBossAi.setInAir(false);
	}

	@Override
	public void onExit() {
		mRaceData.setUpdateRaceTime(false);
		mCurrentStage = STAGE.EXITING;
		mCurrentTime = 0;
		mCurrentExplosiveId = 0;
		mPlayerEffect.lane = 2;
	}
	
	@Override
	public void onHit() {
		// Random hit explosions appear only in the BOSS_FIGHT phase, and only when
		// RandomUtil.range(100) returns below 5.
		if (mRaceData.mStage == BossFightData.FIGHT_STAGES.BOSS_FIGHT) { // 进入战斗阶段才会出现爆炸
			if (RandomUtil.range(100) < 5) // 概率
			{
				int i = RandomUtil.nextInt(mExplosivePoses.length - 1); // 随机出现
				ParticleManager.getInstance().spawn(mStageObj, "boss_explode_more").addOffset(mExplosivePoses[i]);
				GameUtil.playExploreVoice(); // 播放音效
			}
		}
		
	}
	
	@Override
	public void onInit(RaceScene scene) {
		super.onInit(scene);
		
		mPlayerEffect = (EffectComponent) scene.playerCar.getComponentByType(ComponentType.EFFECT);
	
		mStageObj = mBossModel.getExtraObject3d(mStageModelName);
		
		for (int i = 0; i < EXPLOSIVE_COUNT; ++i) { // 随机爆炸效果
			// Random points around the stage object. Draws of 0.5 would give x 0, y 18, z 15.
			mExplosivePoses[i] = SimpleVector.create((RandomUtil.nextFloat() - 0.5f) * 400, (RandomUtil.nextFloat() - 0.2f) * 60, (RandomUtil.nextFloat() - 0.2f) * 50);
			mExplosived[i] = false;
		}
		
		mbShowDialog_1 = true;
	}

	@Override
	public void onReset() {
		super.onReset();
	
		// Releases any smoke left over from an interrupted exit before the state is rewound.
		if (particle != null) {
			particle.setUseSkeleton(false);
			particle = null;
		}
	
		mCurrentStage = STAGE.NONE;
		mCurrentTime = 0;
		mCurrentExplosiveId = 0;
		mPlayerEffect.lane = 0;
		if (mStageObj != null) {
			mStageObj.setVisibility(true); // 初始化显示
		}
		for (int i = 0; i < EXPLOSIVE_COUNT; ++i) {
			mExplosived[i] = false;
		}
	}
	
	@Override
	public void onUpdate(long gameTime) {
		// While the entrance camera shot runs, the whole update, including super.onUpdate, is
		// skipped, so the entry timer freezes.
		if (mRaceData.mBossStageCameraTime) {
			return;
		}
		
		SimpleVector offset = BossAiBase.msTmpVec_0;
		
		if (mCurrentStage == STAGE.ENTERING) { // 出现
			// This flag starts BossStageCameraSystem, which then raises mBossStageCameraTime and
			// halts this branch until the shot ends.
			if (mCurrentTime >= 2000 && !mRaceData.mBossStageCameraStart) {
				mRaceData.mBossStageCameraStart = true;
			}
			
			mCurrentTime += gameTime;
			
			if (mCurrentTime >= ENTER_TIME) {
				mRaceData.setPaused(true); // 暂停比赛
				mCurrentStage = STAGE.RUNNING;
				mPlayerEffect.lane = 0;
				// A conversation is shown only when dialogs are enabled, this stage's flag is set
				// and a conversation exists. Otherwise the race resumes immediately.
				if (mShowBossfightDialog && mbShowDialog_1 && null != mStageConversation) {
					PlayManager.getInstance().setListener(new Trigger(this) {
						@Override
						public void onTriggered(Object arg) {
							startRace(); // 继续比赛
						}
					});
					Message msg = Message.obtain();
			        msg.what = 18;
			        msg.obj = mStageConversation;
			        GameViewManager.getInstance().handler.sendMessage(msg);
				} else {
					startRace(); // 继续比赛
				}
			} else {
				// The z offset shrinks linearly from 1500 to 0. For example, it is 1125 at 1000 ms
				// and 375 at 3000 ms.
				offset.set(0, 0, (ENTER_DISTANCE * (ENTER_TIME - mCurrentTime) / (float) ENTER_TIME));
				mBossModel.translate(offset);
			}
		} else if (mCurrentStage == STAGE.EXITING) { // 消失
			// The smoke is spawned once per exit and loops until the last explosion has fired.
			if (particle == null) { // 播放烟雾效果
				if (RandomUtil.nextInt(1) == 1) {
					particle = ParticleManager.getInstance().spawn(mStageObj, "boss_explode_yanwu_right");
				} else {
					particle = ParticleManager.getInstance().spawn(mStageObj, "boss_explode_yanwu_left");
				}
				particle.setLooping(true); // 会一直循环播放
			}
			
			mCurrentTime += gameTime;
			
			// After all twelve explosions, the stage object is hidden and the smoke stops looping.
			if (mCurrentExplosiveId >= mExplosivePoses.length) {
				mStageObj.setVisibility(false);
				mCurrentStage = STAGE.READY_TO_EXIT;
				
				particle.setLooping(false); // 停止
				particle = null;
				
				mPlayerEffect.lane = 0;
			} else {
				// At most one explosion fires per update. Id 3, for example, waits until
				// mCurrentTime reaches 1500 ms.
				if (!mExplosived[mCurrentExplosiveId] // 爆炸要断断续续的顺序进行
						&& mCurrentTime >= EXIT_EXPLOSIVE_DURATION * mCurrentExplosiveId ) {
					ParticleManager.getInstance().spawn(mStageObj, "boss_explode_more").addOffset(mExplosivePoses[mCurrentExplosiveId]);
					mExplosived[mCurrentExplosiveId] = true;
					++mCurrentExplosiveId;
					GameUtil.playExploreVoice();
				}
			}
		}
		
		super.onUpdate(gameTime);
	}
	
	/**
	 * Resumes race timing, sends the reset message and UI message 9, and unpauses only after
	 * these, as the last step.
	 */
	protected void startRace() {
		mRaceData.setUpdateRaceTime(true); // 继续比赛
		
		RaceLauncher.sendResetMessage();
		
		Message msg = Message.obtain();
        msg.what = 9;
        GameViewManager.getInstance().handler.sendMessage(msg);
        
        mRaceData.setPaused(false);
	}
}
