/*
 * Adds a phase state machine for boss skills that launch a weapon. use() moves the skill from NONE
 * to TARGETING, and it counts as in progress until onReset returns it to NONE, so canStart is true
 * only while idle. getSkeleton finds a named bone on the boss model so effects can follow it.
 */
package com.telmevex.car.play.bossfight;

import raft.jpct.bones.Animated3D;
import raft.jpct.bones.Joint;
import raft.jpct.bones.Skeleton;
import raft.jpct.bones.SkeletonPose;

/**
 * 发射武器类特殊技能
 *
 */
public class BossSkillLaunchBase extends BossSkillBase {

    /**
     * 特殊技能的阶段
     *
     */
    protected static enum STATUS {
        NONE,
        TARGETING,
        LAUNCHING,
        FIRING,
        COOL_DOWN
    }

    protected class BossSkeleton {
        public SkeletonPose mBossSkeleton;
        public int mBossSkeletonId;
    }

    protected STATUS mStatus = STATUS.NONE;
    /**
     * 当前时间
     */
    protected long mTime;
    /**
     * 是否使用过技能
     */
    protected boolean mIsUseSkill = false;

    @Override
    public boolean canStart() {
        return !isInProgress();
    }

    /**
     * bossWith must be an Animated3D. Every joint is scanned, and on a name match the current pose
     * and that joint's id are stored. With no match, bs keeps its old values; with several
     * matches, the last one wins.
     */
    protected void getSkeleton(BossSkeleton bs, Object bossWith, String boneName) {

        Skeleton s = ((Animated3D) bossWith).S();
        for (int x = 0; x < s.a(); x++) {
            Joint j = s.a(x);
            if (j.c().equals(boneName)) {
                bs.mBossSkeleton = ((Animated3D) bossWith).R();
                bs.mBossSkeletonId = j.a();
            }
        }
    }

    @Override
    public boolean isInProgress() {
        return this.mStatus != STATUS.NONE;
    }

    @Override
    public boolean isUseSkill() {
        return mIsUseSkill;
    }

    @Override
    public void onReset() {
        super.onReset();
        // Going back to NONE is what lets canStart return true again, so subclasses must call
        // super.onReset when the skill ends.
        mStatus = STATUS.NONE;
        mTime = 0;
        mIsUseSkill = false;
    }

    @Override
    public void use() {
        super.use();
        mStatus = STATUS.TARGETING;
        // The phase clock restarts from 0 so the TARGETING duration is measured from this call.
        mTime = 0;
    }
}
