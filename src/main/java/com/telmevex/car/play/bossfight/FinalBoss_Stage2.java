/*
 * Flying form of the stage. The boss enters airborne, optionally behind a conversation that pauses
 * BossFightSystem. While RUNNING, onUpdate eases the boss-to-camera distance down to 600, eases
 * the height offset to -40 and then moves the boss on two sine waves. While EXITING, it eases the
 * offset back to zero. The offset is applied to the boss model before FinalBoss_Stage1.onUpdate
 * runs the shared explosion logic.
 */
package com.telmevex.car.play.bossfight;

import android.os.Message;

import com.telmevex.woo3d.math.RandomUtil;
import com.threed.jpct.SimpleVector;
import com.telmevex.car.play.PlayManager;
import com.telmevex.car.play.RaceScene;
import com.telmevex.car.view2d.game.GameViewManager;
import com.telmevex.woo3d.math.VectorMath;
import com.telmevex.woo3d.message.Trigger;

/**
 * 最后一个boss stage表现
 *
 */
public class FinalBoss_Stage2 extends FinalBoss_Stage1 {
	/**
	 * In free flight, x = 200 sin(a), with a growing at 1 rad/s, and y = 30 sin(b) - 40, with b
	 * growing at 2 rad/s, so y stays in [-70, -10].
	 */
	protected static final float FREE_FLY_X = 200;
	protected static final double FREE_FLY_X_SPEED = 1;
	protected static final float FREE_FLY_Y = 30;
	protected static final double FREE_FLY_Y_SPEED = 2;
	protected static final float DISTANCE_TO_PLAYER = 600;
	protected static final float HEIGHT_OFFSET = -40;
	
	protected double mFreeFlyXAngle;
	protected double mFreeFlyYAngle;
	
	protected FLY_MODE mFlyMode = FLY_MODE.NONE;
	
	protected SimpleVector mFlyOffset = SimpleVector.create();
	
	protected boolean mbShowDialog_2;
	
	public FinalBoss_Stage2() {
		mStageModelName = "stage_2";
	}

	@Override
	public void onEnter() {
		mBossAi.setInAir(true); // 进入空中状态
		mFlyMode = FLY_MODE.FLY_LOW; // 飞行高度
		
		// Setting the stage to NONE leaves both the RUNNING and EXITING branches idle until the
		// Trigger restores RUNNING.
		if (mShowBossfightDialog && mbShowDialog_2 && null != mStageConversation) {
			mCurrentStage = STAGE.NONE; // 暂停
			BossFightSystem.getInstance().pause(true);
			PlayManager.getInstance().setListener(new Trigger(this) {
				@Override
				public void onTriggered(Object arg) {
					BossFightSystem.getInstance().pause(false);
					mCurrentStage = STAGE.RUNNING;
					mRaceData.setUpdateRaceTime(true); // 继续比赛
				}
			});
			Message msg = Message.obtain();
	        msg.what = 18;
	        msg.obj = mStageConversation;
	        GameViewManager.getInstance().handler.sendMessage(msg);
		} else {
			mCurrentStage = STAGE.RUNNING;
			mRaceData.setUpdateRaceTime(true); // 继续比赛
		}
	}
	
	@Override
	public void onInit(RaceScene scene) {
		super.onInit(scene);
	
		for (int i = 0; i < EXPLOSIVE_COUNT; ++i) {
			// Re-rolls the explosion points in a smaller box than the parent's. Draws of 0.5 would
			// give x 0, y -8, z 6.
			mExplosivePoses[i].set((RandomUtil.nextFloat() - 0.5f) * 250, (RandomUtil.nextFloat() - 0.7f) * 40, (RandomUtil.nextFloat() - 0.2f) * 20);
			mExplosived[i] = false;
		}
		// Only the second conversation is enabled for this stage.
		mbShowDialog_1 = false;
		mbShowDialog_2 = true;
	}

	@Override
	public void onReset() {
		super.onReset();
		
		mFlyOffset.set(0, 0, 0);
		mFreeFlyXAngle = 0;
		mFreeFlyYAngle = 0;
	}
	
	@Override
	public void onUpdate(long gameTime) {
		float sec = gameTime * 0.001f;
		if (mCurrentStage == STAGE.RUNNING) {
			// Only an overlong distance is pulled in, blending 10% per update. Within 0.01 of 600,
			// it snaps to exactly 600 so the easing ends.
			if (mBossAi.getDistanceToCamera() > DISTANCE_TO_PLAYER) {
				if (Math.abs(DISTANCE_TO_PLAYER - mBossAi.getDistanceToCamera()) > 0.01f) {
					float dis = RandomUtil.lerp(mBossAi.getDistanceToCamera(), DISTANCE_TO_PLAYER, 0.1f);
					mBossAi.setDistanceToCamera(dis);
				} else {
					mBossAi.setDistanceToCamera(DISTANCE_TO_PLAYER);
				}
			}
			
			if (mFlyMode == FLY_MODE.FLY_LOW) {
				// The height snaps to -40 before switching to FREE_FLY, so free flight starts from
				// the settled height.
				if (Math.abs(mFlyOffset.y - HEIGHT_OFFSET) < 0.01f) {
					mFlyMode = FLY_MODE.FREE_FLY;
					mFlyOffset.y = HEIGHT_OFFSET;
				} else {
					mFlyOffset.y = RandomUtil.lerp(mFlyOffset.y, HEIGHT_OFFSET, 0.1f);
				}
			} else if (mFlyMode == FLY_MODE.FREE_FLY) {
				// Angles advance by the elapsed seconds, so the motion is frame-rate independent.
				mFreeFlyXAngle += FREE_FLY_X_SPEED * sec;
				mFreeFlyYAngle += FREE_FLY_Y_SPEED * sec;
				
				if (mFreeFlyXAngle > Math.PI * 2) {
					mFreeFlyXAngle = Math.PI * 2 - mFreeFlyXAngle; 
				} 
				if (mFreeFlyYAngle > Math.PI * 2) {
					mFreeFlyYAngle = Math.PI * 2 - mFreeFlyYAngle; 
				}
				// z is left unchanged; only x and y follow the waves.
				mFlyOffset.set((float) (Math.sin(mFreeFlyXAngle) * FREE_FLY_X), (float) (Math.sin(mFreeFlyYAngle) * FREE_FLY_Y) + HEIGHT_OFFSET, mFlyOffset.z);
			}
			
			mBossAi.mBossModel.translate(mFlyOffset);
		} else if (mCurrentStage == STAGE.EXITING) {
			// Each update keeps 90% of the remaining offset, easing the boss back to its base
			// position during the exit explosions.
			VectorMath.interpolate(mFlyOffset, SimpleVector.ORIGIN, 0.1f, mFlyOffset);
			mBossAi.mBossModel.translate(mFlyOffset);
		}
		
		super.onUpdate(gameTime);
	}
	
	/**
	 * Stays NONE until onEnter sets FLY_LOW. onUpdate then moves it to FREE_FLY only once the
	 * height has settled.
	 */
	public enum FLY_MODE {
		NONE,
		FLY_LOW,	// 低空飞行 
		FREE_FLY,	// 自由飞行
	}
}
