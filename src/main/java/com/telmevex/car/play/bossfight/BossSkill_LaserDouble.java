/*
 * Fires two plain laser skills at once from two bones and passes each lifecycle call on to both.
 * onInit builds two BossSkill_Laser children that use the queen particle names, each fixed to one
 * bone. onUpdate refreshes each child's strip bounds before stepping it, so each strip follows its
 * moving bone. The skill counts as in progress while either child is.
 */
package com.telmevex.car.play.bossfight;

import com.telmevex.car.play.RaceScene;

import java.util.ArrayList;

/**
 * 双发激光
 */
public class BossSkill_LaserDouble extends BossSkill_Laser {

    /**
     * Holds the two child skills; this list is separate from the inherited laser pool.
     */
    ArrayList mLasers;
    private ThreeBoss mthreeBoss;

    /**
     * Particle names and colour are copied before the child's onInit because its lasers read the
     * colour when built; fire and cooldown times are copied afterwards.
     */
    private BossSkill_Laser addLaser(RaceScene raceScene, String skeletonName){
        BossSkill_Laser laser = new BossSkill_Laser();
        laser.mBossJuneng = mBossJuneng;
        laser.mBossJunengCircle = mBossJunengCircle;
        laser.mLaserColor = mLaserColor;
        laser.onInit(raceScene);
        laser.setSkeletonName(skeletonName);
        laser.mFireTime = mFireTime;
        laser.mCoolDownTime = mCoolDownTime;
        laser.mRandomSide = false;

        // Each call overwrites mthreeBoss, and both children read it from the same scene boss.
        mthreeBoss = (ThreeBoss)laser.mBossAi;
        return laser;
    }

    @Override
    public boolean canStart() {
        return !isInProgress();
    }

    @Override
    public boolean isInProgress() {
        // 检测是否有激光仍在进行中
        boolean canShoot = false;
        // The loop has no early exit; any child still in progress makes the result true.
        for (int i = 0; i < mLasers.size(); i++) {
            if(((BossSkill_Laser)mLasers.get(i)).isInProgress()){
                canShoot = true;
            }
        }
        return canShoot;
    }

    @Override
    public void onDestroy() {
        // Tears down only the children and does not call the parent's onDestroy.
        for (int i = 0; i < mLasers.size(); i++) {
            ((BossSkill_Laser)mLasers.get(i)).onDestroy();
        }
        mLasers.clear();
    }

    @Override
    public void onInit(RaceScene raceScene) {
        mLasers = new ArrayList();
        mBossJuneng = "boss_queen_juneng";
        mBossJunengCircle = "boss_queen_juneng_circle";
        mRandomSide = false;
        // A non-empty bone list must hold at least two entries, because indices 0 and 1 are both
        // read.
        if(mSkillBoneNames.size() != 0){
            mLasers.add(addLaser(raceScene,(String) mSkillBoneNames.get(0)));
            mLasers.add(addLaser(raceScene,(String) mSkillBoneNames.get(1)));
        }
        else{
            mLasers.add(addLaser(raceScene,SKELETON_NAME_LEFT));
            mLasers.add(addLaser(raceScene,SKELETON_NAME_RIGHT));
        }

    }

    @Override
    public void onReset() {
        for (int i = 0; i < mLasers.size(); i++) {
            ((BossSkill_Laser)mLasers.get(i)).onReset();
        }
    }

    @Override
    public void onUpdate(long dt) {
        // Bounds are refreshed every frame before the child's state step, so hit checks use the
        // current bone position.
        for (int i = 0; i < mLasers.size(); i++) {
            ((BossSkill_Laser)mLasers.get(i)).setCollisionLeftRight();
            ((BossSkill_Laser)mLasers.get(i)).onUpdate(dt);
        }
    }

    @Override
    public void use() {
        // mthreeBoss is set in onInit, so use must follow onInit.
        mthreeBoss.mCurrentAnimStates = ThreeBoss.EAnimStats.ESHENGBO;
        for (int i = 0; i < mLasers.size(); i++) {
            ((BossSkill_Laser)mLasers.get(i)).use();
        }
    }
}
