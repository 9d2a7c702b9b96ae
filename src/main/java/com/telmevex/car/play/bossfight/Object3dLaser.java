/*
 * Acts as one pooled laser shot owned by a BossSkill_Laser: a model placed in the world when
 * built, shown by reset(dt), moved from the owner's bone along the owner's mChangeVector over
 * LASER_FLY_TIME, then hidden. It reads the owner's model name, colour, skeleton, scratch matrix
 * and travel vector, and sets owner.mCanLoseBlood once it passes the player's z. Its position math
 * uses the shared GameUtil vectors as scratch.
 */
package com.telmevex.car.play.bossfight;

import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.util.WheelAnimator;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.resource.BossLaserShader;
import com.telmevex.woo3d.resource.Res;
import com.telmevex.woo3d.resource.Res.SHADER_TYPE;
import com.telmevex.woo3d.resource.ShaderPool;

import raft.jpct.bones.SkeletonPose;

/**
 * 激光，boss 技能
 */
class Object3dLaser {

    public Object3D mLaserObject3d;
    public int index;
    /**
     * Bone position captured by setPosWithSkeleton, used as the start point of the flight.
     */
    private SimpleVector mBossPosVector;
    /**
     * Milliseconds flown in the current shot.
     */
    private float mCurrent;
    private boolean mVisible;
    final BossSkill_Laser owner;


    public Object3dLaser(BossSkill_Laser owner) {
        this.owner = owner;
        mBossPosVector = new SimpleVector();
        mVisible = false;

        // 这些是激光的一些設置
        World world = GameManager.getInstance().getPlayManager().getGameContext().getWorld();
        // The model comes from Res.models under the owner's mSkillModelName, or under
        // "boss_shengbo" when none is set.
        if(owner.mSkillModelName != null){
            mLaserObject3d = (Object3D) Res.models.get(owner.mSkillModelName);
            mLaserObject3d = mLaserObject3d = WheelAnimator.cloneWithState(
                    mLaserObject3d, true, true);
        }
        else{
            mLaserObject3d = (Object3D) Res.models.get("boss_shengbo");
            mLaserObject3d = WheelAnimator.cloneWithState(mLaserObject3d, true, true);
        }

        mLaserObject3d.b(256);
        mLaserObject3d.t();
        mLaserObject3d.c(1);
        // A named colour fetches a shader from the pool; "pink" calls setWhite as written, and an
        // unknown name still attaches the shader with no setter called.
        if(owner.mLaserColor != null){
            BossLaserShader shader = (BossLaserShader)ShaderPool.getInstance().getShader(SHADER_TYPE.BOSS_LASER, true);
            if(owner.mLaserColor.equals("pink")){
                shader.setWhite();
            }
            else if(owner.mLaserColor.equals("red")){
                shader.setRed();
            }
            else if(owner.mLaserColor.equals("cyan")){
                shader.setCyan();
            }
            else if(owner.mLaserColor.equals("orange")){
                shader.setOrange();
            }
            mLaserObject3d.a(shader.getShader());
        }

        world.b(mLaserObject3d);

    }

    /**
     * Leaves mLaserObject3d null, so this laser cannot be used again.
     */
    public void destroy() {
        World world = GameManager.getInstance().getPlayManager().getGameContext().getWorld();
        mLaserObject3d.b(false);
        world.a(mLaserObject3d);
        mLaserObject3d = null;
    }

    /** 激光是否可见 */
    public boolean isVisible() { return mVisible; }

    /**
     * -1 serves as the hide marker for reset(long).
     */
    public void reset() {
        reset(-1);
    }

    public void reset(long dt) {
        // A negative dt hides the laser and zeroes its timer; zero or more shows it, advances it
        // by dt and then samples the bone.
        if (dt < 0) {
            mLaserObject3d.b(false);
            mVisible = false;
            mCurrent = 0;
        } else {
            mLaserObject3d.b(true);
            mVisible = true;
            update(dt);
            // 计算声呐位置
            setPosWithSkeleton();
        }
    }

    public void setPosWithSkeleton() {
        // A missing skeleton holder is treated as fatal, because every position depends on it.
        if(owner.mBossSkeleton == null){
            throw new RuntimeException("居然没有骨骼点");
        }

        Matrix start = BossAiBase.msTmpMtx_0;
        SkeletonPose bossSkeleton = owner.mBossSkeleton.mBossSkeleton;
        int bossSkeletonId = owner.mBossSkeleton.mBossSkeletonId;
        owner.mTmpMatrix.d(bossSkeleton.b(bossSkeletonId));
        owner.mBossWithSkeleton.c(start);
        owner.mTmpMatrix.a(start);
        SimpleVector location = owner.mTmpMatrix.a(GameUtil.vectorOrigin);
        mBossPosVector.b(location);
    }

    public void update(long dt) {
        if (mVisible) {
            // Past LASER_FLY_TIME the remainder is kept, so at 410 of 400 ms the laser hides with
            // 10 ms left, and reuse without reset() starts 10 ms in.
            mCurrent += dt;
            if (mCurrent > owner.LASER_FLY_TIME) {
                mCurrent -= owner.LASER_FLY_TIME;
                mVisible = false;
                mLaserObject3d.b(false);
            } else {
                mLaserObject3d.b(true);

                // 位移向量
                SimpleVector vector = GameUtil.vectorTarget;
                vector.b(owner.mChangeVector);

                // 从原点向目标位置移动,Z 轴距离
                vector.c(mCurrent / owner.LASER_FLY_TIME);

                // 获取骨骼位置
                setPosWithSkeleton();

                // 把骨骼的位置，和换算出一个位移相加
                vector.l(mBossPosVector);

                mLaserObject3d.A();
                mLaserObject3d.y();

                SimpleVector postion = mLaserObject3d.e(GameUtil.vectorOrigin);
                mLaserObject3d.a(postion, 3.1415927F);
                mLaserObject3d.a(vector);

                // Once a laser passes the player's cached z, damage stays armed until the owner's
                // onReset or use clears it.
                if (vector.z < owner.mBossAi.getCachedPlayerPos().z) {
                    owner.mCanLoseBlood = true;
                }
            }
        }
    }
}
