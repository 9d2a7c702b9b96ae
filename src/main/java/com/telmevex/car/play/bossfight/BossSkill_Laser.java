/*
 * Runs a boss attack that waits through an aiming delay, then streams laser objects from one boss
 * bone toward the player and damages the player or NPC cars that sit inside a strip. onInit
 * resolves the boss model, builds a fixed pool of Object3dLaser instances and their travel vector.
 * use picks the bone, computes the strip's x range and starts the particles. onUpdate then steps
 * TARGETING, LAUNCHING, FIRING and COOL_DOWN, and onReset restores the pool. The lasers read this
 * object's skeleton, scratch matrix, travel vector and flight time, and set mCanLoseBlood, which
 * gates checkCollision.
 */
package com.telmevex.car.play.bossfight;

import com.telmevex.woo3d.math.RandomUtil;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.telmevex.car.play.ParticleManager;
import com.telmevex.car.play.RaceScene;
import com.telmevex.car.play.effect2.EffectGroup;
import com.telmevex.car.view2d.init2d.SaveRecord;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.audio.SoundPlayer;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.ModelComponent;

import java.util.ArrayList;

import raft.jpct.bones.SkeletonPose;

/**
 * 激光技能
 */
public class BossSkill_Laser extends BossSkillLaunchBase {

    /**
     * Bone names for the two launch points; use() picks between them when mRandomSide is true.
     */
    protected static final String SKELETON_NAME_LEFT = "shengbo_01_jt";
    protected static final String SKELETON_NAME_RIGHT = "shengbo_02_jt";
    /**
     * Name of the extra object that carries the skeleton when mDefultBoss is true.
     */
    protected final String SKELETON_BOSS_NAME = "stage_1";

    /** 激光发射"延迟"时间 */
    protected float LAUNCH_NEW_TIME = 30;
    /** 激光飞行时间 */
    protected float LASER_FLY_TIME = 400;


    /** 瞄准时间（定义） */
    protected final long TARGET_TIME = 1200;

    /** 激光原点半径 */
    protected final float HIT_RADIUS = 60F;
    /** 激光数量  */
    private final int NUM_LASER = 20;
    /** 激光列表 */
    protected ArrayList<Object3dLaser> mLasers = new ArrayList<Object3dLaser>();
    /** 用于设置激光位移的一个向量 */
    protected SimpleVector mChangeVector;
    /** 激光攻击范围左边 */
    protected float mCollisionXLeft;
    /** 激光攻击范围右边 */
    protected float mCollisionXRight;
    /** 激光攻击范围前面 */
    protected float mCollisionZFront;
    /** 激光攻击范围后面 */
    protected float mCollisionZBehind;
    /**
     * Depth of the hit strip: its front is at boss z - 800 and its back at boss z - 600.
     */
    protected float DIFFRENCE = 200;
    /**
     * When false, use() keeps the bone already set, as the double variant does for its children.
     */
    protected boolean mRandomSide = true;
    /**
     * Milliseconds gathered since the last spawn during FIRING, compared with LAUNCH_NEW_TIME.
     */
    protected float mLaunchNewCurrent;
    protected Object3D mBossWithSkeleton;
    /**
     * Only the looping circle effect is stored here; the one-shot charge effect from showParticle
     * is not kept.
     */
    protected ArrayList<EffectGroup> mParticles = new ArrayList<EffectGroup>();
    /** 是否允许攻击目标 */
    protected boolean mCanLoseBlood = false;
    /**
     * Scratch matrix shared with every laser in the pool for bone position math.
     */
    protected Matrix mTmpMatrix = new Matrix();
    protected String mBossJuneng = "boss_juneng";
    protected String mBossJunengCircle = "boss_juneng_circle";
    /**
     * Laser model width along x, used to size the hit strip around the bone.
     */
    protected float mShengboWidth;
    protected String mLaserColor;;

    protected BossSkeleton mBossSkeleton;

    /** 显示粒子效果 */
    protected void showParticle(){
        // Both effects attach to the bone held in mBossSkeleton, so setSkeletonName must have
        // filled it first.
        Object3D threedObj = mBossWithSkeleton;
        EffectGroup effect = ParticleManager.getInstance().spawn(threedObj,mBossJuneng);
        effect.setSkeleton(mBossSkeleton.mBossSkeleton, mBossSkeleton.mBossSkeletonId);
        effect = ParticleManager.getInstance().spawn(threedObj,mBossJunengCircle);
        effect.setSkeleton(mBossSkeleton.mBossSkeleton, mBossSkeleton.mBossSkeletonId);
        effect.setLooping(true);
        mParticles.add(effect);
    }

    /** 关闭粒子 */
    protected void closeParticle(){
        // Looping is switched off rather than the effects being removed, and the list is cleared
        // so the next showParticle starts fresh.
        for (EffectGroup particle : mParticles) {
            particle.setLooping(false);
        }
        mParticles.clear();
    }

    /** 直接销毁 */
    protected void destroyParticle(){
        for (EffectGroup particle : mParticles) {
            particle.setLooping(false);
        }
        mParticles.clear();
        // Leaves mParticles null, so no particle method may run after this.
        mParticles = null;
    }

    @Override
    public void initTime(SaveRecord saveRecord) {
        super.initTime(saveRecord);
        // A non-null checksum becomes the laser colour name; it affects only lasers built later,
        // because Object3dLaser reads the colour in its constructor.
        if(saveRecord.checksum != null){
            mLaserColor = saveRecord.checksum;
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Each pooled laser is taken out of the world before its particles are dropped.
        for (Object3dLaser laser : mLasers) {
            laser.destroy();
        }
        mLasers.clear();
        destroyParticle();
    }

    @Override
    public void onInit(RaceScene raceScene) {
        mRaceData = raceScene;
        mBoss = mRaceData.bossCar;
        mBossAi = (BossAiBase)mBoss.getComponentByType(ComponentType.AI);

        // The skeleton lives on the main object unless mDefultBoss is set, in which case it lives
        // on the extra object named by SKELETON_BOSS_NAME.
        if(!mDefultBoss){
            mBossWithSkeleton = mBossAi.getBossModel().getObject3d();
        }
        else{
            mBossWithSkeleton = mBossAi.getBossModel().getExtraObject3d(SKELETON_BOSS_NAME);
        }

        // 生成所有激光
        for (int i = 0; i < NUM_LASER; i++) {
            Object3dLaser laser = new Object3dLaser(this);
            laser.index = i;
            mLasers.add(laser);
        }

        // 构建向量用于计算激光所在位置
        float[] boundingBox = mBossAi.getBossModel().getObject3d().C().f();
        // Entries 4 and 5 of the boss model's bound array are used as the y range.
        float yMax = boundingBox[5];
        float yMin = boundingBox[4];
        final float y = -70;
        // 向量增量
        mChangeVector = SimpleVector.a(0, y , yMax-yMin + -800);


        // Entries 0 and 1 of the first laser's bound array give its x width, enlarged by u() when
        // that value exceeds 1.
        float[] bound = mLasers.get(0).mLaserObject3d.C().f();
        mShengboWidth = bound[1] - bound[0];
        if(mLasers.get(0).mLaserObject3d.u() > 1){
            mShengboWidth *= (mLasers.get(0).mLaserObject3d.u());
        }

        // Starts empty; getSkeleton fills it in setSkeletonName.
        mBossSkeleton = new BossSkeleton();
        // 初使化
        onReset();
    }


    @Override
    public void onReset() {
        // Zeroes the spawn timer, disarms damage, hides every laser and stops the particles; it
        // runs from onInit and again when cooldown ends.
        super.onReset();
        mLaunchNewCurrent = 0 ;
        mCanLoseBlood = false;
        for (Object3dLaser laser : mLasers) {
            laser.reset();
        }
        closeParticle();
    }

    @Override
    public void onUpdate(long dt) {
        // The aiming phase lasts until mTime reaches TARGET_TIME (1200 ms); the switch happens on
        // the frame after that.
        if(STATUS.TARGETING == mStatus){
            // 瞄准中
            if(mTime < TARGET_TIME){
                mTime += dt;
            }
            else{
                mStatus = STATUS.LAUNCHING;
                mTime = 0;
            }
        }
        else if(STATUS.LAUNCHING == mStatus){
            // Launching lasts a single frame: it hides the whole pool, then shows laser 0 as the
            // first shot.
            mTime = 0;
            mLaunchNewCurrent = 0;
            for (int i = 0; i < mLasers.size(); i++) {
                mLasers.get(i).reset();
            }
            // 发射一枚
            mLasers.get(0).reset(dt);
            mStatus = STATUS.FIRING;
        }
        else if(STATUS.FIRING == mStatus){
            // Every laser advances each frame, and the phase stays alive while any of them is
            // visible.
            mTime += dt;
            boolean isHaveLasterVisible = false;
            for (int i = 0; i < mLasers.size(); i++) {
                mLasers.get(i).update(dt);
                if(mLasers.get(i).isVisible()){
                    isHaveLasterVisible = true ;
                }
            }

            // New lasers spawn only while total firing time is below mFireTime.
            if(mTime < this.mFireTime){
                mLaunchNewCurrent += dt;
                if (mLaunchNewCurrent > LAUNCH_NEW_TIME) {
                    SoundPlayer.getInstance().playSoundOnce(R.raw.voice_bossskill_laser);
                    // Subtracting keeps the remainder, so 45 ms gathered spawns one laser and
                    // carries 15 ms into the next frame.
                    mLaunchNewCurrent -= LAUNCH_NEW_TIME;
                    for (int i = 0; i < mLasers.size(); i++) {
                        // The first hidden laser is reused; if all 20 are visible no laser spawns,
                        // though the sound still plays.
                        if(!mLasers.get(i).isVisible()){
                            mLasers.get(i).reset(dt);
                            break;
                        }
                    }
                    // Counts the new laser so the phase cannot end on the frame that spawned it.
                    isHaveLasterVisible = true ;
                }
            }

            // Both checks run on every firing frame, but player damage waits for mCanLoseBlood.
            checkCollision(dt);
            checkNpcCollision();

            // Firing ends only after spawning has stopped and the last laser has finished its
            // flight.
            if (!isHaveLasterVisible) {
                closeParticle();
                mStatus = STATUS.COOL_DOWN;
                mTime = 0;
            }
        }
        else if(STATUS.COOL_DOWN == mStatus){
            // Cooldown clears mIsUseSkill at once, and onReset restores the pool once
            // mCoolDownTime has passed.
            mIsUseSkill = false;
            mTime += dt;
            if (mTime > mCoolDownTime) {
                onReset();
            }
        }
    }

    /** 碰撞检测（目标） */
    protected void checkCollision(long dt) {
        if (mCanLoseBlood) {
            SimpleVector vtPlayerPos = mBossAi.getCachedPlayerPos();
            SimpleVector msBossPos = mBossAi.getCachedBossPos();
            // These z bounds are also used by checkNpcCollision, but they are refreshed only while
            // mCanLoseBlood is true.
            mCollisionZFront = msBossPos.z - 800 ;
            mCollisionZBehind = msBossPos.z - 800 + DIFFRENCE;

            // All comparisons are strict, so a car exactly on an edge is not hit; the event fires
            // on every frame the player stays inside.
            if (vtPlayerPos.z > mCollisionZFront && vtPlayerPos.z < mCollisionZBehind &&
                    vtPlayerPos.x > mCollisionXLeft && vtPlayerPos.x < mCollisionXRight) {
                mRaceData.playerCar.fireEntityEvent(mBoss);
            }
        }
    }

    /** 碰撞检测（NPC） */
    protected void checkNpcCollision(){
        // NPC model i is matched to npcCars[i], so the two arrays must line up, and this check is
        // not gated by mCanLoseBlood.
        ModelComponent[] npcModels = mBossAi.getNpcModels();
        if(npcModels != null){
            for (int i = 0; i < npcModels.length; i++) {
                ModelComponent npcModel = npcModels[i];
                SimpleVector vtPlayerPos = npcModel.getObject3d().b(GameUtil.vectorOrigin);
                if (vtPlayerPos.z > mCollisionZFront && vtPlayerPos.z < mCollisionZBehind &&
                        vtPlayerPos.x > mCollisionXLeft && vtPlayerPos.x < mCollisionXRight) {
                    mRaceData.npcCars[i].fireEntityEvent(mBoss);
                }
            }
        }
    }

    /** 获取该骨骼可能有的左右范围 */
    protected void setCollisionLeftRight(){
        // 临时矩阵
        Matrix bossStartMatrix = BossAiBase.msTmpMtx_0;
        // mTmpMatrix is rebuilt from the selected bone id and the boss object, using the shared
        // BossAiBase.msTmpMtx_0, and location2 is vectorOrigin mapped through it.
        SkeletonPose bossSkeleton = mBossSkeleton.mBossSkeleton;
        int bossSkeletonId = mBossSkeleton.mBossSkeletonId;
        mTmpMatrix.d(bossSkeleton.b(bossSkeletonId));
        mBossWithSkeleton.c(bossStartMatrix);
        mTmpMatrix.a(bossStartMatrix);
        SimpleVector location2 = mTmpMatrix.a(GameUtil.vectorOrigin);
        // The left edge sits half the laser width left of that bone x.
        mCollisionXLeft = location2.x - mShengboWidth * 0.5f;
        mCollisionXRight= GameUtil.vectorOrigin.x + mShengboWidth * 0.5f;
    }

    /** 根据骨骼节点名称,获取骨骼矩阵,更新攻击范围 */
    public void setSkeletonName(String boneName) {
        // Falls back to the main boss object when onInit has not yet resolved one.
        if(mBossWithSkeleton == null){
            mBossWithSkeleton = mBossAi.getBossModel().getObject3d();
        }
        // Fills mBossSkeleton for the named bone, then recomputes the strip's x bounds from it.
        getSkeleton(mBossSkeleton, mBossWithSkeleton, boneName);
        setCollisionLeftRight();
    }

    @Override
    public void use() {
        super.use();
        // Disarms damage and clears the spawn timer so a new cast starts from zero.
        mCanLoseBlood = false;
        mLaunchNewCurrent = 0;
        if(mRandomSide){
            if(RandomUtil.nextInt(1) == 0){
                setSkeletonName(SKELETON_NAME_LEFT);
            }
            else{
                setSkeletonName(SKELETON_NAME_RIGHT);
            }
        }

        showParticle();
        // Runs one state step straight away without adding any time.
        onUpdate(0);
    }
}
