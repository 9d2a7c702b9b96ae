/*
 * Primary variant of the missile skill that cycles missiles over the launchers, throws them with a
 * wider random spread, and keeps one "boss_juneng" effect per launcher bone during a round. use()
 * spawns those effects on the boss model bound to each launcher's bone, onReset empties the list,
 * and onDestroy drops it.
 */
package com.telmevex.car.play.bossfight;

import com.telmevex.woo3d.math.RandomUtil;
import com.threed.jpct.Object3D;
import com.telmevex.car.play.ParticleManager;
import com.telmevex.car.play.RaceScene;
import com.telmevex.car.play.effect2.EffectGroup;

import java.util.ArrayList;

public class BossSkill_Explosive_Primary extends BossSkill_Explosive {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Boss model captured in onInit; showParticle spawns effects on it.
	 */
	protected Object3D mBossWithSkeleton;
	
	//发射架上的粒子列表
	protected ArrayList mParticles = new ArrayList();
	
	protected void closeParticle()
	{
	    for (int i = 0; i < mParticles.size(); i++) 
	    {
	        EffectGroup particle = (EffectGroup) mParticles.get(i);
	    }
	    
	    // Emptied on reset so the next use() adds a fresh set of NUM_LAUNCHERS entries rather than
	    // accumulating.
	    mParticles.clear();
	}
	
	protected void destroyParticle()
	{
	    for (int i = 0; i < mParticles.size(); i++) 
	    {
	        EffectGroup particle = (EffectGroup) mParticles.get(i);
	    }
	    
	    mParticles.clear();
	    // After onDestroy the list is null, so showParticle must not run again.
	    mParticles = null;
	}
	
	@Override
	protected int getLauncherId(int id) {
		return id % NUM_LAUNCHERS;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		destroyParticle();
	}
	
	@Override
	public void onInit(RaceScene scene) {
		super.onInit(scene);
		mBossWithSkeleton = mBossAi.mBossModel.getObject3d();
	}
	
	@Override
	public void onReset() {
		super.onReset();
		closeParticle();
	}
	
	@Override
	protected void setMissilSpeeds(int i) {
		// x uses a factor of 8 instead of 3, and y is nextFloat times 8 with no centring, unlike
		// the parent's shift by -0.5.
		mMissileSpeeds[i].b((RandomUtil.nextFloat() - 0.5f) * 8, RandomUtil.nextFloat() * 8, 0);
	}
	
	protected void showParticle()
	{
        for(int i = 0; i < NUM_LAUNCHERS; i++)
        {
        	EffectGroup particle=ParticleManager.getInstance().spawn(mBossWithSkeleton, "boss_juneng");
        	// Binds each effect to the skeleton and bone id resolved for that launcher in onInit.
        	particle.setSkeleton(mLauncherSkeletons[i].mBossSkeleton,mLauncherSkeletons[i].mBossSkeletonId);
        	mParticles.add(particle);
        }
	}
	
	@Override
	public void use() {
		super.use();
		showParticle();
	}

}
