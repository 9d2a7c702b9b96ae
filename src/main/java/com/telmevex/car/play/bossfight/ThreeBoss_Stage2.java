/*
 * Runs the second ThreeBoss stage by reusing stage one's update, but it enters without the
 * slide-in and attaches a looping smoke effect to the boss. Entry goes to RUNNING either at once
 * or after a conversation. Once the exit explosions finish, it hides the boss object and stops the
 * smoke. Dialog flags are swapped in onInit, so only this stage's conversation can show.
 */
package com.telmevex.car.play.bossfight;

import android.os.Message;

import com.telmevex.woo3d.math.RandomUtil;
import com.telmevex.car.play.ParticleManager;
import com.telmevex.car.play.RaceScene;
import com.telmevex.car.play.effect2.EffectGroup;
import com.telmevex.car.play.PlayManager;
import com.telmevex.car.view2d.game.GameViewManager;
import com.telmevex.woo3d.message.Trigger;

public class ThreeBoss_Stage2 extends ThreeBoss_Stage1 {

    protected EffectGroup mParticle;

    protected boolean mbShowDialog_2;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the loop and drops the reference so a later onEnter spawns a fresh effect.
        if(mParticle != null) {
            mParticle.setLooping(false);
            mParticle = null;
        }
    }

    @Override
    public void onEnter() {
        super.onEnter();
        mPlayerEffect.lane = 0;
        // Cancels the ENTERING state set by super, so the slide-in never runs. mCurrentTime is
        // left at 0, so FLAY_UP lasts one frame: with a 16 ms frame, time becomes -16 and y moves
        // by about -5.08 before swaying starts.
        mCurrentStage = STAGE.NONE;
        // The effect is spawned only when none is held.
        if(mParticle == null) {
            if(RandomUtil.nextInt(1) == 1) {
                mParticle = ParticleManager.getInstance().spawn(mBossAi.getBossModel().getObject3d(), "boss_explode_yanwu_right");
            }else {
                mParticle = ParticleManager.getInstance().spawn(mBossAi.getBossModel().getObject3d(), "boss_explode_yanwu_left");
            }
            mParticle.setLooping(true);
        }
        //显示对话
        if(   mShowBossfightDialog && mbShowDialog_2 && mStageConversation != null ){
            PlayManager.getInstance().setListener(new Trigger(this){
                @Override
                public void onTriggered(Object arg) {
                    mCurrentStage = STAGE.RUNNING;
                    mRaceData.setUpdateRaceTime(true);
                }
            });

            Message msg = Message.obtain();
            msg.what = 18;
            msg.obj  = mStageConversation;
            GameViewManager.getInstance().handler.sendMessage(msg);
        }else {
            mCurrentStage = STAGE.RUNNING;
            mRaceData.setUpdateRaceTime(true);
        }
    }

    @Override
    public void onExit() {
        super.onExit();
    }

    @Override
    public void onInit(RaceScene raceScene) {
        super.onInit(raceScene);
        // Stage one's entry dialog is disabled; onEnter here checks mbShowDialog_2 instead.
        mbShowDialog_1 = false;
        mbShowDialog_2 = true;
    }

    @Override
    public void onReset() {
        super.onReset();
        if(mParticle != null) {
            mParticle.setLooping(false);
            mParticle = null;
        }
    }

    @Override
    public void onUpdate(long offset) {
        super.onUpdate(offset);
        // True only on the frame the last explosion fires, because stage one's next update
        // switches to READY_TO_EXIT.
        if((mCurrentStage == STAGE.EXITING) && (mCurrentExplosiveId >= mExplosivePoses.length)) {
            // 爆炸完毕
            mBossAi.getBossModel().getObject3d().b(false);
            if(mParticle != null) {
                mParticle.setLooping(false);
                mParticle = null;
            }
        }
    }
}
