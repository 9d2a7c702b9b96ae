/*
 * A boss skill that drops lightning strikes from a pool of reusable Thunder objects built in
 * onInit. onUpdate acts only in the TARGETING, FIRING and COOL_DOWN statuses: the first strike
 * starts once targeting has lasted TARGET_TIME, then one more idle Thunder starts every
 * THUNDER_SHOW_TIME until mFireTime of firing has passed. Each Thunder keeps its own position,
 * status and texture frames. When no Thunder is in progress, the looping particle groups spawned
 * by use() are stopped and cooldown begins, and after mCoolDownTime onReset returns everything to
 * idle. onInit must run before use or onUpdate, since it fills the texture lists and the pool.
 */
package com.telmevex.car.play.bossfight;

import com.telmevex.woo3d.math.RandomUtil;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.ParticleManager;
import com.telmevex.car.play.RaceScene;
import com.telmevex.car.play.effect2.EffectGroup;
import com.telmevex.car.util.WheelAnimator;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.resource.Res;

import java.util.ArrayList;

public class BossSkill_Thunder extends BossSkillLaunchBase {
	/**
	 * Share of the boss's Z movement that each active strike adds to its own Z every update; if
	 * the boss moves 100, a strike moves 60.
	 */
	protected final float FOLLOW_BOSS_PERCENT = 0.6f;
	protected final long TARGET_TIME = 1600;
	/**
	 * Pool size, so at most eight strikes are active at once; if all are busy when one is due,
	 * that spawn is skipped.
	 */
	protected final int NUM_THUNDER = 8;
	protected final long THUNDER_SHOW_TIME = 300;
	protected final long CHANGE_TEXTURE_LIGHT = 100;
	protected final long CHANGE_TEXTURE_WAVE = 50;
	protected final String LIGHT_OBJECT = "boss_light";
	protected final String WAVE_OBJECT = "boss_wave";
	/**
	 * Texture names, filled in onInit; the frame indexes in Thunder wrap at these sizes (two light
	 * frames, five wave frames).
	 */
	protected ArrayList mLightTexture = new ArrayList();
	protected ArrayList mWaveTexture = new ArrayList();
	protected ArrayList mThunders = new ArrayList();
	protected ArrayList mParticles=new ArrayList();
	/**
	 * Radius passed to isHitAnyCar, set to 2000 in onInit.
	 */
	float mCollision;
	/**
	 * Milliseconds spent in FIRING since use or onReset, compared with mFireTime.
	 */
	protected float mCurrent;
	protected Object3D mBossWithSkeleton;
	protected BossSkeleton mBossSkeleton;
	protected BossSkeleton mBossSkeletonWing;
	protected static final String SKELETON_NAME_JUNENG = "pao_jt";
	protected static final String SKELETON_NAME_JUNENG_LIGHT="light_jt";
	/**
	 * One strike: a light object and a warning object, both kept at mBombPosVector, with its own
	 * status in mOneThunder.
	 */
	static class Thunder {
		public Thunder(BossSkill_Thunder owner, World world) {
			this.owner = owner;
			mBombPosVector = new SimpleVector();
			mOneThunder = STATUS.NONE;
			// Each Thunder clones its own objects, adds them to the world here and removes them in
			// destroy.
			mWarningObject3d = WheelAnimator.cloneWithState((Object3D) Res.models.get(owner.WAVE_OBJECT), true, false);
			mThunderObject3d = WheelAnimator.cloneWithState((Object3D) Res.models.get(owner.LIGHT_OBJECT), true, false);
			mThunderObject3d.a(mThunderObject3d.e(GameUtil.vectorOrigin), 3.1415927F);
			world.b(mThunderObject3d);
			world.b(mWarningObject3d);
			mThunderObject3d.b(false);
			mWarningObject3d.b(false);
			mWarningObject3d.b(256);
			mThunderObject3d.b(256);
			mWarningObject3d.c(1);
			mThunderObject3d.c(1);
			mOneThunder = STATUS.NONE;
		}
		protected final BossSkill_Thunder owner;
		protected Object3D mWarningObject3d;
		protected Object3D mThunderObject3d;
		protected SimpleVector mBombPosVector;
		protected STATUS mOneThunder;
		private float mLightChangeCurrent;
		private int mLightNum;
		private float mWaveChangeCurrent;
		private int mWaveNum;
		/**
		 * Adds elapsedTime to two independent timers and steps a frame when one passes its
		 * interval; the timer is zeroed, not reduced, so leftover time is dropped. With 16 ms
		 * frames the light steps every seventh call (112 > 100). On elapsedTime 0 no frame steps,
		 * but both objects are still moved to mBombPosVector.
		 */
		private void changeTexture(long elapsedTime){
			mLightChangeCurrent += elapsedTime;
			if (mLightChangeCurrent > owner.CHANGE_TEXTURE_LIGHT) {
				mLightChangeCurrent = 0;
				mLightNum++;
				if (mLightNum >= owner.mLightTexture.size()) {
					mLightNum = 0;
					this.mWarningObject3d.b(true);
				}
			}
			mWaveChangeCurrent += elapsedTime;
			if (mWaveChangeCurrent > owner.CHANGE_TEXTURE_WAVE) {
				mWaveChangeCurrent = 0;
				mWaveNum++;
				if (mWaveNum >= owner.mWaveTexture.size()) {
					mWaveNum = 0;
				}
			}
			mThunderObject3d.b((String) owner.mLightTexture.get(mLightNum));
			mThunderObject3d.A();
			mThunderObject3d.a(this.mBombPosVector);
			mWarningObject3d.A();
			mWarningObject3d.a(this.mBombPosVector);
			mWarningObject3d.b((String) owner.mWaveTexture.get(mWaveNum));
		}
		public boolean canStart() {
			return !isInProgress();
		}
		public void destroy(World world) {
			world.a(this.mThunderObject3d);
			world.a(this.mWarningObject3d);
			this.mThunderObject3d = null;
			this.mWarningObject3d = null;
		}
		public boolean isInProgress() {
			return mOneThunder != STATUS.NONE;
		}
		public void reset() {
			reset( -1);
		}
		/**
		 * Negative input puts the strike idle; any non-negative value starts a new one and is
		 * otherwise unused.
		 */
		public void reset(long elapsedTime) {
			if (elapsedTime < 0) {
				this.mThunderObject3d.b(false);
				this.mWarningObject3d.b(false);
				mOneThunder = STATUS.NONE;
			} else {
				mOneThunder = STATUS.TARGETING;
				// Starts from the boss position, then fixes y, randomises x and moves z back by
				// the boss's lengthZ.
				this.mBombPosVector.b(this.owner.mBossAi.mBossModel.position(GameUtil.vectorOrigin));
				mBombPosVector.y = 1.0f;
				// x spreads across about ±264: a random value of 0 gives -264, and 0.5 gives 0.
				mBombPosVector.x = 550f * (-0.48f + RandomUtil.nextFloat() * 0.96f);
				mBombPosVector.z -= owner.mBossAi.getBossModel().lengthZ;
				this.mThunderObject3d.b(true);
				this.mWarningObject3d.b(false);
				this.mThunderObject3d.f(2.0f);
				this.mWarningObject3d.f(1.0f);
				mLightNum = 0;
				mWaveNum = 0;
				mLightChangeCurrent = 0;
				mWaveChangeCurrent = 0;
				// update(0) places the objects at once and switches TARGETING to FIRING, so a
				// strike never stays in TARGETING after reset returns.
				update(0);
			}
		}
		/**
		 * Active strikes follow the boss in Z, animate, and end either behind the cached camera Z
		 * or when isHitAnyCar returns a car for this position.
		 */
		public void update(long elapsedTime) {
			if (mOneThunder != STATUS.NONE) {
				mBombPosVector.z += owner.mBossAi.getBossMoveDistanceZ() *
						owner.FOLLOW_BOSS_PERCENT;
				this.mThunderObject3d.f(2.0f);
				if (mOneThunder == STATUS.TARGETING) {
					mOneThunder = STATUS.FIRING;
					changeTexture(elapsedTime);
				} else {
					if (mOneThunder == STATUS.FIRING) {
						changeTexture(elapsedTime);
						if (mBombPosVector.z < owner.mBossAi.getCachedCameraPos().z) {
							reset();
						}
					}
				}
				if (owner.isHitAnyCar(mBombPosVector, owner.mCollision) != null) {
					reset();
				}
			}
		}
	}
	public BossSkill_Thunder() {
		super();
	}
	/**
	 * Stops looping on each group and empties the list, which stays usable for the next use().
	 */
	protected void closeParticle(){
		for(EffectGroup groups:(ArrayList<EffectGroup>)mParticles){
			groups.setLooping(false);
		}
		mParticles.clear();
	}
	protected void destroyParticle(){
		for(EffectGroup groups:(ArrayList<EffectGroup>)mParticles){
			groups.setLooping(false);
		}
		mParticles.clear();
		mParticles=null;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		World world=GameManager.getInstance().getPlayManager().getGameContext().getWorld();//for destroy thunder
		for (int i = 0; i < mThunders.size(); i++) {
			((Thunder) mThunders.get(i)).destroy(world);
		}
		mThunders.clear();
		mThunders = null;
		destroyParticle();
	}
	@Override
	public void onInit(RaceScene scene) {
		super.onInit(scene);
		mLightTexture.add("boss_light01");
		mLightTexture.add("boss_light02");
		mWaveTexture.add("boss_wave01");
		mWaveTexture.add("boss_wave02");
		mWaveTexture.add("boss_wave03");
		mWaveTexture.add("boss_wave04");
		mWaveTexture.add("boss_wave05");
		World world = GameManager.getInstance().getPlayManager().getGameContext().getWorld();
		for (int i = 0; i < NUM_THUNDER; i++) {
			Thunder thunder = new BossSkill_Thunder.Thunder(this, world);
			// Every pooled strike starts idle.
			thunder.reset();
			mThunders.add(thunder);
		}
		mCollision = 2000.0F;
		// The boss model's bones named by the two constants are looked up once here; showParticle
		// attaches its effects to them.
		mBossWithSkeleton=mBossAi.getBossModel().getObject3d();
		mBossSkeleton=new BossSkeleton();
		getSkeleton(mBossSkeleton,mBossWithSkeleton,SKELETON_NAME_JUNENG);
		mBossSkeletonWing=new BossSkeleton();
		getSkeleton(mBossSkeletonWing,mBossWithSkeleton,SKELETON_NAME_JUNENG_LIGHT);
	}

	@Override
	public void onReset() {
		super.onReset();
		// Zeroes the fire window, puts every strike idle and stops the particles.
		mCurrent = 0;
		for (int i = 0; i < mThunders.size(); i++) {
			((Thunder) mThunders.get(i)).reset();
		}
		closeParticle();
	}
	@Override
	public void onUpdate(long elapsedTime) {
		if (mStatus == STATUS.NONE)
			return;
		if (mStatus == STATUS.TARGETING) {
			mTime += elapsedTime;
			// The first strike is delayed TARGET_TIME (1600 ms) after targeting begins.
			if (mTime >= TARGET_TIME) { 
				mStatus = STATUS.FIRING;
				mTime = 0;
				for (int i = 0; i < mThunders.size(); i++) {
					if (((Thunder) mThunders.get(i)).canStart()) {
						((Thunder) mThunders.get(i)).reset(1);
						break;
					}
				}
			}
		} else if (mStatus == STATUS.FIRING) {
			mCurrent += elapsedTime;
			if (mCurrent < mFireTime) {
				mTime += elapsedTime;
				// Subtracting keeps the remainder, so 310 ms leaves 10 toward the next strike.
				if (mTime > THUNDER_SHOW_TIME) {
					mTime -= THUNDER_SHOW_TIME;
					for (int i = 0; i < mThunders.size(); i++) {
						if (((Thunder) mThunders.get(i)).canStart()) {
							((Thunder) mThunders.get(i)).reset(elapsedTime);
							break;
						}
					}
				}
			}
			// true while any thunder is still in progress
			boolean finish = false;
			// Every strike keeps updating after the fire window ends, so FIRING lasts until the
			// last one finishes.
			for (int i = 0; i < mThunders.size(); i++) {
				((Thunder) mThunders.get(i)).update(elapsedTime);
				if (((Thunder) mThunders.get(i)).isInProgress()) {
					finish = true;
				}
			}
			if (!finish) {
				closeParticle();
				mStatus = STATUS.COOL_DOWN;
				mTime = 0;
			}
		} else if (mStatus == STATUS.COOL_DOWN) {
			mTime += elapsedTime;
			if (mTime > mCoolDownTime) {
				onReset();
			}
		}
	}
	/**
	 * Two looping effect groups that stay until closeParticle or destroyParticle runs.
	 */
	protected void showParticle(){
		EffectGroup groups=ParticleManager.getInstance().spawn(mBossWithSkeleton,"boss_juneng_blue");
		groups.setSkeleton(mBossSkeleton.mBossSkeleton,mBossSkeleton.mBossSkeletonId);
		groups.setLooping(true);
		EffectGroup group2=ParticleManager.getInstance().spawn(mBossWithSkeleton,"boss_juneng_wing");
		group2.setSkeleton(mBossSkeletonWing.mBossSkeleton,mBossSkeletonWing.mBossSkeletonId);
		group2.setLooping(true);
		mParticles.add(group2);
		mParticles.add(groups);
	}
	@Override
	public void use() {
		super.use();
		// The fire window counts from this use.
		mCurrent = 0;
		showParticle();
	}
}
