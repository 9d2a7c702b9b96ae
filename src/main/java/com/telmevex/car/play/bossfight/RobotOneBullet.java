/*
 * Runs a pair of boss projectiles cloned from one shared model. OnInit places them on either side
 * of a launch point and starts a flight. OnUpdate moves them along z each frame and tests each one
 * against the cars. A hit by either one spawns an explosion and calls reset, which hides both and
 * ends the flight, as does passing mFlyTime.
 */
package com.telmevex.car.play.bossfight;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;
import com.telmevex.car.play.ParticleManager;
import com.telmevex.car.util.WheelAnimator;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.resource.Res;

// 一个炮
public class RobotOneBullet {
    
    private String OBJECT_NAME = "boss_missile";
    private Object3D[] mShootObject3ds;
    private SimpleVector[] mBulletPoss;
    private long mCurrentTime;
    
    private final int NUM = 2;
    /**
     * Units per second, scaled by frame time: a 16 ms frame adds 100 * 16 * 0.001 = 1.6 to z.
     */
    private final float SPEED_Z = 100.0f;
    private final float COLLISION_RADUS = 400.0f;
    
    private BossSkillBase mBossSkillBase; 
    private BossAiBase mBossAiBase;
    private long mFlyTime = 2000;
    private boolean mAction = false;
    
    public RobotOneBullet(World world, BossAiBase bossAiBase, BossSkillBase bossSkillBase) {
        mBulletPoss = new SimpleVector[NUM];
        mShootObject3ds = new Object3D[NUM];
        for (int p = 0; p < NUM; p++) {
        	mShootObject3ds[p] = WheelAnimator.cloneWithState((Object3D) (Res.models.get(OBJECT_NAME)), true, true);
        	mShootObject3ds[p].b(-1);
        	world.b(mShootObject3ds[p]);
        	mShootObject3ds[p].b(false);
        	mBulletPoss[p] = new SimpleVector();
        }
        
        mBossAiBase = bossAiBase;
        mBossSkillBase = bossSkillBase;
    }
    
    private void checkCollision(SimpleVector pos, SimpleVector playerPos) {
        if (!mAction) {
            return;
        }
    	// Any non-null car within COLLISION_RADUS of the bullet counts as a hit.
    	if (mBossSkillBase.isHitAnyCar(pos, COLLISION_RADUS) != null) {
    	    ParticleManager.getInstance().spawn(null, "explode").setUseSkeleton(true);
    		reset();
        } 
    }
    
    public void OnInit(SimpleVector vec) {
    	for (int i = 0; i < NUM; i++) {
    		GameUtil.vectorEye.b(vec);
        	// For i = 0 this gives x - 10, for i = 1 x + 10, so the two bullets sit 20 apart,
        	// centred on vec.
        	GameUtil.vectorEye.x += (i * 20 - 10);
    		mBulletPoss[i].b(GameUtil.vectorEye);
        	// Height is fixed at 10 whatever vec.y is.
        	mBulletPoss[i].y = 10;
    	}
    	mAction = true;
    	mCurrentTime = 0;
    }
    
    public void OnUpdate(long deltaMillis) {
        if (!mAction) {
            return;
        }
    	// The time is checked before it is advanced, so the flight ends on the first update after
    	// the elapsed time exceeds mFlyTime.
    	if (mCurrentTime > mFlyTime) {
    		reset();
    		return;
    	}
    	
    	mCurrentTime += deltaMillis;
        SimpleVector playerPos = mBossAiBase.getCachedPlayerPos();
		// Once a hit calls reset, mAction is false and the remaining bullet is not moved that
		// frame.
		for (int i = 0; i < NUM && mAction; i++) {
    		mBulletPoss[i].z += SPEED_Z * deltaMillis * 0.001f;
    		mShootObject3ds[i].y();
			mShootObject3ds[i].A();
    		mShootObject3ds[i].a(mBulletPoss[i]);
    		mShootObject3ds[i].b(true);
    		mShootObject3ds[i].a(mShootObject3ds[i].e(GameUtil.vectorScale), (float)Math.PI);
    		
    		checkCollision(mBulletPoss[i], playerPos);
		}
    }
    
    /**
     * True means idle, so a new launch can start.
     */
    public boolean getShootAction() {
    	return !mAction;
    }
    
    public void reset() {
    	for (int i = 0; i < NUM; i++) {
    		mShootObject3ds[i].b(false);
    	}
    	mCurrentTime = 0;
    	mAction = false;
    }

}
