/*
 * Runs the first ThreeBoss stage as a timed sequence: ENTERING slides the boss in along z over
 * ENTER_TIME, then an optional conversation is shown before RUNNING. In RUNNING the boss first
 * rises for about FLAY_TIME_HIGH ms, then sways sideways on a sine path while reporting its
 * horizontal movement to ThreeBoss. On exit it fires a timed chain of explosions at
 * EXPLOSIVE_COUNT random offsets, then sets READY_TO_EXIT. mCurrentTime is shared by the phases:
 * it counts up while entering and exiting, and down while rising.
 */
package com.telmevex.car.play.bossfight;

import android.os.Message;

import com.telmevex.woo3d.math.RandomUtil;
import com.threed.jpct.SimpleVector;
import com.telmevex.car.play.PlayManager;
import com.telmevex.car.play.ParticleManager;
import com.telmevex.car.play.RaceScene;
import com.telmevex.car.play.components.EffectComponent;
import com.telmevex.car.view2d.game.GameViewManager;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.entity.Component;
import com.telmevex.woo3d.message.Trigger;

public class ThreeBoss_Stage1 extends BossStage {
    protected static final float ENTER_DISTANCE = 1000.0f;
    private static final long ENTER_TIME = 4000;
    protected static final long EXIT_EXPLOSIVE_DURATION = 500;

    private static final long FLAY_TIME_HIGH = 1000;   //飞高一点
    private static final int FLY_HINGH_DISTEN = -5;    //上升距离

    private static final float FREE_TRANS_X_SPEED = 1f;
    private static final float FREE_TRANS_X_DISTAN = 200f;
    /**
     * Phase of the sideways sine sway in radians, wrapped back once it passes 2π.
     */
    private double mFreeTransXAngle = 0;

    private SimpleVector mTransOffset = SimpleVector.create();
    /**
     * Receives the model position on each sway frame.
     */
    private SimpleVector mCasePostion = SimpleVector.create();

    private static final int EXPLOSIVE_COUNT = 12;

    private ThreeBoss mThreeBoss;
    protected EffectComponent mPlayerEffect;
    //飞行模式
    enum FlayModel{
        NONE,
        FLAY_LOW,  //低空飞行
        FLAY_FREE, //自由飞行
        FLAY_UP,   //上升
    }
    protected FlayModel mFlayModel = FlayModel.NONE;
    /**
     * Random local offsets for explosion effects, generated once in onInit; mExplosived marks
     * which ones have fired during the current exit.
     */
    protected SimpleVector[] mExplosivePoses = new SimpleVector[EXPLOSIVE_COUNT];
    protected boolean[] mExplosived = new boolean[EXPLOSIVE_COUNT];
    protected int mCurrentExplosiveId;
    protected boolean mbShowDialog_1;

    @Override
    public void onEnter() {
        // The player's effect lane is 2 during entry and goes back to 0 once entry completes.
        mBossAi.setInAir(true);
        mPlayerEffect.lane = 2;

        mCurrentStage = STAGE.ENTERING;
        mCurrentTime = 0;

        mBossAi.mCurrentAnimState = BossAiBase.EAnimState.EIDLE;
        mFlayModel = FlayModel.FLAY_UP;
    }

    @Override
    public void onExit() {
        mCurrentStage = STAGE.EXITING;
        mRaceData.setUpdateRaceTime(false);

        mCurrentTime = 0;
        mCurrentExplosiveId = 0;

        mPlayerEffect.lane = 2;
    }

    @Override
    public void onHit() {
        // Five percent chance per hit, since nextFloat(100f) must fall below 5.
        boolean isOk = RandomUtil.nextFloat(100f) < 5;
        if (isOk) {
            int explosiveId = RandomUtil.nextInt(mExplosivePoses.length-1);
            ParticleManager.getInstance().spawn(mBossModel.getObject3d(), "boss_explode_more")
                    .addOffset(mExplosivePoses[explosiveId]);
            GameUtil.playExploreVoice();
        }
    }

    @Override
    public void onInit(RaceScene raceScene) {
        super.onInit(raceScene);

        mThreeBoss = (ThreeBoss) mBossAi;
        mPlayerEffect = (EffectComponent) raceScene.playerCar.getComponentByType(Component.ComponentType.EFFECT);
        mThreeBoss.mCurrentAnimStates = ThreeBoss.EAnimStats.EIDIN;
        // TODO: 硬编码
        for(int i = 0; i < EXPLOSIVE_COUNT; i++) {
            // For nextFloat() values in [0,1), offsets span about x -200..200, y -12..48 and z
            // -10..40.
            mExplosivePoses[i] = SimpleVector.create((RandomUtil.nextFloat() - 0.5f)*400.f, (RandomUtil.nextFloat() - 0.2f) * 60, (RandomUtil.nextFloat() - 0.2f) * 50);
            mExplosived[i] = false;
        }
        mbShowDialog_1 = true;
    }

    @Override
    public void onReset() {
        super.onReset();

        mCurrentStage = STAGE.NONE;
        mCurrentTime = 0;
        mCurrentExplosiveId = 0;
        mPlayerEffect.lane = 0;
        for(int i = 0; i < EXPLOSIVE_COUNT; i++) {
            mExplosived[i] = false;
        }
        mFreeTransXAngle = 0.0f;
    }

    @Override
    public void onUpdate(long offset) {
        if (mRaceData.mBossStageCameraTime) {
            return;
        }

        // The camera start flag is raised after 2000 ms of stage time; while mBossStageCameraTime
        // is set, the whole update, super included, is skipped.
        if (mCurrentTime >= 2000 && !mRaceData.mBossStageCameraStart) {
            mRaceData.mBossStageCameraStart = true;
        }
        SimpleVector tmp = BossAiBase.msTmpVec_0;
        float deltaTime = offset * 0.001f;
        if(mCurrentStage == STAGE.ENTERING) {
            mCurrentTime += offset;

            if(mCurrentTime >= ENTER_TIME) {
                mPlayerEffect.lane = 0;
                mCurrentStage = STAGE.NONE;
                // With a dialog, the stage stays NONE until the trigger's onTriggered fires;
                // message 18 carries the conversation to the game view handler. Both paths set
                // mCurrentTime to 1000, which the FLAY_UP rise then counts down.
                if(mShowBossfightDialog && mbShowDialog_1 && mStageConversation != null){
                    PlayManager.getInstance().setListener(new Trigger(this){
                        @Override
                        public void onTriggered(Object arg){
                            mCurrentStage = STAGE.RUNNING;
                            mRaceData.setUpdateRaceTime(true);
                            mCurrentTime = 1000;
                        }
                    });

                    Message msg = Message.obtain();
                    msg.what = 18;
                    msg.obj  = mStageConversation;
                    GameViewManager.getInstance().handler.sendMessage(msg);
                }else {
                    mCurrentStage = STAGE.RUNNING;
                    mRaceData.setUpdateRaceTime(true);
                    mCurrentTime = 1000;
                }
            } else {
                // The z translation shrinks linearly with time: 750 at 1000 ms, 250 at 3000 ms,
                // reaching 0 at ENTER_TIME.
                float startZVector = ENTER_DISTANCE * (float)(ENTER_TIME-mCurrentTime)/ENTER_TIME;
                tmp.set(0, 0, startZVector);
                mBossModel.translate(tmp);
            }
        } else if(mCurrentStage == STAGE.RUNNING) {
            if(mFlayModel == FlayModel.FLAY_UP) {
                if(mCurrentTime >= 0) {
                    mCurrentTime -= offset;
                    // The y step grows from 0 toward FLY_HINGH_DISTEN as time counts down: 0 at
                    // 1000 ms, -2.5 at 500 ms, -5 at 0.
                    tmp.set(0, (FLAY_TIME_HIGH - mCurrentTime) * (float) FLY_HINGH_DISTEN /FLAY_TIME_HIGH , 0);
                    mBossModel.translate(tmp);
                }else {
                    mFlayModel = FlayModel.FLAY_FREE;
                    mBossModel.translate(mTransOffset);
                }
            }else if(mFlayModel == FlayModel.FLAY_FREE) {
                // Sway pauses while ThreeBoss is in its ETANHUAN state.
                if(mThreeBoss.mCurrentAnimStates != ThreeBoss.EAnimStats.ETANHUAN)
                {
                    // At 1 rad/s a full sway cycle takes about 6.28 s, and the x offset peaks at
                    // ±200.
                    mFreeTransXAngle += FREE_TRANS_X_SPEED * deltaTime;
                    if (mFreeTransXAngle > 2*Math.PI)
                        mFreeTransXAngle -= 2*Math.PI;

                    mTransOffset.set((float) (FREE_TRANS_X_DISTAN * Math.sin(mFreeTransXAngle)), FLY_HINGH_DISTEN, 0);
                    mThreeBoss.setBossMoveOfX((float) (FREE_TRANS_X_DISTAN * Math.sin(mFreeTransXAngle)));
                    mBossModel.translate(mTransOffset);

                    // The previous position is copied before reading the new one, so the value
                    // written next is the x change since the last sway frame, replacing the sine
                    // value set just above.
                    tmp.set(mCasePostion);
                    mBossModel.position(mCasePostion);

                    mThreeBoss.setBossMoveOfX(mCasePostion.x - tmp.x);
                }

            }
        } else if(mCurrentStage == STAGE.EXITING) {
            mCurrentTime += offset;

            // The frame after the last explosion fires, the stage becomes READY_TO_EXIT.
            if(mCurrentExplosiveId >= mExplosivePoses.length) {
                // 爆炸完毕
                mCurrentStage = STAGE.READY_TO_EXIT;
                mPlayerEffect.lane = 0;
            } else {
                // Explosion i fires once mCurrentTime reaches i*500 ms, at most one per frame, so
                // 12 explosions span about 5.5 s.
                if(!mExplosived[mCurrentExplosiveId] && mCurrentTime >= mCurrentExplosiveId*EXIT_EXPLOSIVE_DURATION) {
                    ParticleManager.getInstance().spawn(mBossAi.getBossModel().getObject3d(), "boss_explode_more")
                            .addOffset(mExplosivePoses[mCurrentExplosiveId]);
                    mExplosived[mCurrentExplosiveId] = true;
                    mCurrentExplosiveId++;
                }
            }
        }

        // The base update runs after the stage logic every frame except when the camera-time flag
        // returns early.
        super.onUpdate(offset);
    }


}
