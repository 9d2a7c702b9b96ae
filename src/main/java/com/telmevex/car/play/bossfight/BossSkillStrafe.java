/*
 * Boss strafing skill: a warning strip is aimed from the boss toward the player, then a firing
 * phase damages the player while they stand inside it. use() shows the warning, picks the aim
 * direction and side, and enters TARGETING. onUpdate then runs 2000 ms of targeting, mFireTime of
 * firing with looping sound, particles and a hit check every frame, and mCoolDownTime of cooldown,
 * then calls onReset to return to NONE. The effect objects are created and added to the world in
 * onInit and removed in onDestroy. initTime must run before onInit because onInit divides by
 * mFireTime.
 */
package com.telmevex.car.play.bossfight;

import android.os.Message;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.RaceActivity;
import com.telmevex.car.play.ParticleManager;
import com.telmevex.car.play.RaceScene;
import com.telmevex.car.play.bossfight.BossAiBase.EAnimState;
import com.telmevex.car.play.effect2.EffectGroup;
import com.telmevex.car.util.WheelAnimator;
import com.telmevex.car.view2d.game.GameViewManager;
import com.telmevex.car.view2d.init2d.BossRegistry;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.audio.SoundPlayer;
import com.telmevex.woo3d.resource.BossWarningShader;
import com.telmevex.woo3d.resource.Res;
import com.telmevex.woo3d.resource.Res.SHADER_TYPE;
import com.telmevex.woo3d.resource.ShaderPool;

import java.util.ArrayList;

public class BossSkillStrafe extends BossSkillLaunchBase {


    /**
     * 锁定阶段的时间
     */
    protected final long TARGET_TIME = 2000;
    /**
     * 伤害半径
     */
    protected final float DAMAGE_RADIUS = 60f;

    /**
     * 无护盾提示前的延迟时间
     */
    protected static final float DELTY_GUID_SKILL = 600;
    /**
     * 锚点骨骼名
     */
    protected static final String SKELETON_NAME = "jiqiangtexiao_jt";
    /**
     * 预警特效累计运行的时间
     */
    private long mGuidTime;
    /**
     * 飞机最大射程
     */
    protected float mShootRange;
    /**
     * 玩家位置的X坐标
     */
    protected float mAimXOffset;
    /**
     * 飞机射击轨迹线的宽度
     */
    protected float ATTACK_LINE_RANGE;
    /**
     * 飞机射击轨迹线的滑行速度
     */
    protected float mTrackSpeed;
    /**
     * 射击轨迹线的移动方向系数: 1 向右, -1向左
     */
    protected int mTrackDir;
    /**
     * 瞄准点特效类
     */
    protected Object3D mTargetPosEffect;
    /**
     * 技能攻击预警特效类
     */
    protected Object3D mTargetWarningEffect;
    /**
     * BOSS模型(包含骨骼数据)
     */
    protected Object3D mBossWithSkeleton;
    /**
     * 技能发射后的变形参考数据
     */
    protected BossSkeleton mBossSkeleton;
    /**
     * 射击方向
     */
    protected SimpleVector mShootDir = new SimpleVector();
    /**
     * 瞄准点位置
     */
    protected SimpleVector mTargetPos = new SimpleVector();
    /**
     * 一个基本模型世界坐标系下的位置
     */
    protected SimpleVector mTempPos = new SimpleVector();
    /**
     * 技能预警模型的X轴
     */
    protected float mWarningWidthX;
    /**
     * 技能预警模型的Z轴
     */
    protected float mWarningLengthZ;

    protected float mTmpCurrentTime;

    protected BossWarningShader mWarningShader;
    protected final String WARN = "boss_strafewarn";

    protected ArrayList mParticles = new ArrayList();

    public BossSkillStrafe() {
    }

    /**
     * The aim vector runs from the cached boss position to the cached player position, with its
     * height set to 0 so the direction lies on the ground plane.
     */
    private void findTheStartPoint() {

        SimpleVector v = mBossAi.getCachedPlayerPos().g(mBossAi.getCachedBossPos());
        v.y = 0;
        mShootDir.b(v.d(v));
        //飞机射击轨迹为线性
        mAimXOffset = mBossAi.getCachedPlayerPos().x;
        // The side is chosen from the target point left over from the last run compared with the
        // player's x. For example, a target x of 0 and a player x of 30 give -30, so mTrackDir =
        // -1.
        if ((mTargetPos.x - mAimXOffset) > 0) {
            mTrackDir = 1;
        } else {
            mTrackDir = -1;
        }
    }

    /**
     * Callers pass the running phase time mTime, not the frame delta, so mGuidTime adds up those
     * totals; with 16 ms frames it goes 16, 48, 96, and so on.
     */
    private void updateWarningEffect(long elapsedTime) {
        /**
         * 预警特效的线性运动
         */
        int fixTime = (int) ((elapsedTime / (float) TARGET_TIME) * 512);
        mGuidTime = mGuidTime + elapsedTime;
        // Once the accumulated value reaches 600 while the player has a shield, the shield flag is
        // cleared, message 101 is sent to the game view handler, and the player data is saved if a
        // race activity exists. Clearing the flag stops this from repeating.
        if (mGuidTime >= DELTY_GUID_SKILL && PlayerInit.getInstance().hasShield) {
            RaceActivity activity = GameManager.getInstance().getRaceActivity();
            PlayerInit.getInstance().hasShield = false;
            Message msgInner = Message.obtain();
            msgInner.what = 101;
            GameViewManager.getInstance().handler.sendMessage(msgInner);
            if (activity != null) {
                BossRegistry.writePlayerData(activity);
            }
        }
        // The target point is rebuilt every frame from the aim direction, the 750-unit shoot range
        // and the boss model's current position, so it follows the boss.
        mTargetPos.b(mShootDir);
        mTargetPos.c(mShootRange);
        mBossAi.getBossModel().position(mTempPos);
        mTargetPos.l(mTempPos);
        // The point is pushed half a strip width (137.5 / 2 = 68.75) toward the chosen side.
        if (mTrackDir > 0) {
            mTargetPos.x += ATTACK_LINE_RANGE / 2f;
        } else {
            mTargetPos.x -= ATTACK_LINE_RANGE / 2f;
        }
        checkTargetXPosition();
        // Depth is fixed 50 units past the camera's z rather than taken from the aim vector.
        mTargetPos.z = mBossAi.getCachedCameraPos().z + 50;
        mTargetWarningEffect.A();
        mTargetWarningEffect.a(mTargetPos);
    }

    /**
     * 判断当前时刻是否打中玩家
     */
    protected void checkStrafeHitPlayer() {
        // The player counts as hit when their x lies strictly within half the warning width of the
        // effect's x and their z is below the effect's z plus 200. For example, a width of 100 and
        // an effect x of 20 give the open range -30 to 70. There is no lower z bound, and the
        // event fires on every frame the player stays inside.
        SimpleVector pos = mBossAi.mPlayerModel.position(GameUtil.vectorFront);
        SimpleVector cur = mTargetWarningEffect.b(GameUtil.vectorRight);
        SimpleVector zx = mTargetWarningEffect.b(GameUtil.vectorUp);
        float onLineX = cur.x;
        float z = zx.z;
        float xLineMax = (float) ((onLineX + (mWarningWidthX) * 0.5));
        float xLineMin = (float) ((onLineX - (mWarningWidthX) * 0.5));
        if (pos.x > xLineMin && pos.x < xLineMax && pos.z < z + 200) {//判断玩家是否在导弹预警的矩形范围内,200为范围增量
            mRaceData.playerCar.fireEntityEvent(mBoss);
        }
    }


    protected void checkTargetXPosition() {
        // Keeps the whole strip inside a band 550 units wide; a width of 100 limits the target x
        // to ±225.
        float max = (float) ((550f - mWarningWidthX) * 0.5);
        if (mTargetPos.x > max) {
            mTargetPos.x = max;
        }
        if (mTargetPos.x < -max) {
            mTargetPos.x = -max;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Effects are removed only while the world exists; the fields are then nulled so a second
        // call skips them.
        World world = GameManager.getInstance().getPlayManager().getGameContext().getWorld();
        if (world != null) {
            if (mTargetPosEffect != null) {
                world.a(mTargetPosEffect);//去除特效
                mTargetPosEffect = null;
            }
            if (mTargetWarningEffect != null) {
                world.a(mTargetWarningEffect);//去除特效
                mTargetWarningEffect = null;
            }
        }

        stopParticle();
        SoundPlayer.getInstance().stopSound(R.raw.voice_bossskill_strafe);
        mParticles = null;
    }

    @Override
    public void onInit(RaceScene raceData) {
        super.onInit(raceData);
        //模型在构建时放大了1.5倍 以1为单位得到实际值
        mShootRange = 500f * 1.5f;
        ATTACK_LINE_RANGE = 137.5f;
        // mFireTime must already be set by initTime here; for example, a 1000 ms fire time gives
        // 0.1375 units per ms.
        mTrackSpeed = ATTACK_LINE_RANGE / mFireTime;

        mTargetPosEffect = WheelAnimator.cloneWithState((Object3D) Res.models.get("huohua01"), true, true);
        mTargetPosEffect.b(false);
        mTargetPosEffect.b("huohua01");
        mTargetPosEffect.b(256);
        GameManager.getInstance().getPlayManager().getGameContext().getWorld().b(mTargetPosEffect);

        //增加预警效果代替火花
        mTargetWarningEffect = WheelAnimator.cloneWithState((Object3D) Res.models.get(WARN), true, true);
        mTargetWarningEffect.b(false);
        mTargetWarningEffect.j(SimpleVector.a(0, 0.1f, 0));
        mTargetWarningEffect.b(256);
        GameManager.getInstance().getPlayManager().getGameContext().getWorld().b(mTargetWarningEffect);

        // 设置shader
        mWarningShader = (BossWarningShader) ShaderPool.getInstance().getShader(SHADER_TYPE.BOSS_WARNING, true);
        // The warning effect draws with the shared BOSS_WARNING shader, which use() enables when a
        // strafe starts.
        mTargetWarningEffect.a(mWarningShader.getShader());
        mBossWithSkeleton = mBossAi.getBossModel().getObject3d();
        mBossSkeleton = new BossSkeleton();
        // Finds the muzzle bone so startParticle can attach the firing particles to it; if the
        // bone is missing, the skeleton fields stay unset.
        getSkeleton(mBossSkeleton, mBossWithSkeleton, SKELETON_NAME);

        float[] size = mTargetWarningEffect.C().f();
        // The strip width is the difference between the first two values of the warning model's
        // bounds, and it feeds both the hit test and the x clamp.
        mWarningWidthX = size[1] - size[0];
    }

    @Override
    public void onReset() {
        super.onReset();
        mTmpCurrentTime = 0;
        mTargetPos.b(SimpleVector.a);
        mTargetPosEffect.A();
        mTargetPosEffect.b(false);
        mTargetWarningEffect.A();
        mTargetWarningEffect.b(false);

        stopParticle();
        SoundPlayer.getInstance().stopSound(R.raw.voice_bossskill_strafe);
    }

    @Override
    public void onUpdate(long elapsedTime) {
        switch (mStatus) {
            case NONE:
                break;

         /* 第一阶段: 锁定目标 */
            case TARGETING:
                // With 16 ms frames the warning moves for about 125 frames; the first update with
                // mTime at or above 2000 only switches phase and does not move the warning.
                if (mTime < TARGET_TIME) {
                    mTime += elapsedTime;
                    updateWarningEffect(mTime);
                } else {
                    mTime = 0;
                    mTmpCurrentTime = 0;
                    // Moves straight from TARGETING to FIRING; LAUNCHING is never entered here.
                    mStatus = STATUS.FIRING;
                    SoundPlayer.getInstance().playSound(R.raw.voice_bossskill_strafe, true);
                    startParticle();
                }
                break;
        /* 第二阶段: 开火 */
            case FIRING:
                // Set on every firing frame so the boss AI keeps playing the strafe animation.
                mBossAi.mCurrentAnimState = EAnimState.ESTRAFE;//触发boss的开火动画播放
                // The test is strict, so a frame that lands exactly on mFireTime still fires. On
                // each firing frame the warning is positioned before the clock advances, and the
                // hit check runs after it.
                if (mTime > mFireTime) {
                    mStatus = STATUS.COOL_DOWN;
                    mTargetWarningEffect.b(false);
                    stopParticle();
                    SoundPlayer.getInstance().stopSound(R.raw.voice_bossskill_strafe);
                } else {
                    updateWarningEffect(mTime);
                    mTime += elapsedTime;
                    checkStrafeHitPlayer();
                }
                break;
         /* 第三阶段: 冷却 */
            case COOL_DOWN:

                if (mTime < mCoolDownTime) {
                    mTime += elapsedTime;
                } else{
                    // onReset hides both effects, stops particles and sound, and sets the status
                    // back to NONE, which ends the skill.
                    onReset();
                }
                break;
            default:
                // Reached only with LAUNCHING, which this skill has no case for.
                throw new RuntimeException("Error status of boss skill - Strafe.");
        }

    }

    /**
     * One looping effect follows the muzzle bone on the boss model, and one follows the warning
     * strip on the ground. Both are kept in mParticles so stopParticle can reach them.
     */
    protected void startParticle() {
        EffectGroup effect = ParticleManager.getInstance().spawn(mBossWithSkeleton, "boss_strafe_fire");
        effect.setSkeleton(mBossSkeleton.mBossSkeleton, mBossSkeleton.mBossSkeletonId);
        effect.setLooping(true);
        mParticles.add(effect);

        effect = ParticleManager.getInstance().spawn(mTargetWarningEffect, "boss_strafe_fire_ground");
        effect.setLooping(true);
        mParticles.add(effect);
    }

    /**
     * Only looping is switched off on each effect before the list is cleared, so later stops do
     * not touch the same effects again.
     */
    protected void stopParticle() {
        for (int i = 0; i < mParticles.size(); i++) {
            EffectGroup e = (EffectGroup) mParticles.get(i);
            e.setLooping(false);
        }
        mParticles.clear();
    }

    @Override
    public void use() {
        // The warning is shown and the aim worked out before super.use() sets TARGETING and resets
        // mTime, so the first targeting frame already has a direction.
        mTargetWarningEffect.b(true);
        mWarningShader.enableWarning();
        mTmpCurrentTime = 0;
        findTheStartPoint();
        super.use();
    }
}
