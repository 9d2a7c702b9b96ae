/*
 * Third form of the final boss stage. It keeps FinalBoss_Stage2's airborne entry, drifting and
 * exit explosions, but enables only the third conversation. It also points the explosions, smoke
 * and final hiding at the boss's main object instead of an extra stage part.
 */
package com.telmevex.car.play.bossfight;

import android.os.Message;

import com.telmevex.car.play.PlayManager;
import com.telmevex.car.play.RaceScene;
import com.telmevex.car.view2d.game.GameViewManager;
import com.telmevex.woo3d.message.Trigger;

public class FinalBoss_Stage3 extends FinalBoss_Stage2 {
	protected boolean mbShowDialog_3;
	
	public FinalBoss_Stage3() {
		mStageModelName = "stage_3";
	}

	@Override
	public void onEnter() {
		mBossAi.setInAir(true); // 进入空中状态
		mFlyMode = FLY_MODE.FLY_LOW; // 飞行高度
		
		// Same flow as FinalBoss_Stage2.onEnter, but gated on mbShowDialog_3. Because super is not
		// called, the stage-2 flag has no effect here.
		if (mShowBossfightDialog && mbShowDialog_3 && null != mStageConversation) {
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
	public void onExit() {
		super.onExit();
	}
	
	@Override
	public void onInit(RaceScene scene) {
		super.onInit(scene);
		
		// These flags are set after super.onInit, since FinalBoss_Stage2.onInit would otherwise
		// turn mbShowDialog_2 back on.
		mbShowDialog_1 = false;
		mbShowDialog_2 = false;
		mbShowDialog_3 = true;
		
		// Replaces the "stage_3" object fetched in FinalBoss_Stage1.onInit, so it must follow
		// super.onInit. At exit, this main object is the one that gets hidden.
		mStageObj = mBossModel.getObject3d();
	}
}
