/*
 * Runs a boss missile attack as a three-stage cycle driven by onUpdate: TARGETING moves a blinking
 * marker toward the player for TARGET_TIME ms, FIRING releases the missiles one by one from
 * launcher bones and steers them at the marker, and COOL_DOWN waits mCoolDownTime before onReset
 * restores the start state. use() arms the marker and runs one zero-length update. onInit must run
 * first, because it sizes every array from NUM_MISSILES and NUM_LAUNCHERS and resolves the
 * launcher skeletons that updateTargeting and the firing branch read whenever they place a
 * missile. Damage is only tested after the first missile detonates, through checkCollision.
 */
package com.telmevex.car.play.bossfight;

import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.ParticleManager;
import com.telmevex.car.play.RaceScene;
import com.telmevex.car.play.effect2.EffectGroup;
import com.telmevex.car.util.WheelAnimator;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.audio.SoundPlayer;
import com.telmevex.woo3d.math.VectorMath;
import com.telmevex.woo3d.resource.Res;
import com.telmevex.woo3d.math.RandomUtil;

/**
 * 随机方向 <br>
 * 有个瞄准目标 <br>
 * 准心
 */
public class BossSkill_Explosive extends BossSkillLaunchBase {

	/**
	 * Rates here are per second and delays in milliseconds, because onUpdate turns dt (ms) into
	 * seconds with 0.001f.
	 */
	protected final static float GRAVITY = 100;
	protected final static float MISSILE_ACC = 300;
	protected final static float MISSILE_SPEED = 100;
	protected final static float MISSILE_SCALE = 2f;
	protected final static int LAUNCHER_TIME_OFFSET = 50;
	protected final static int SOUND_MISSILE_OFFSET = 500;
	
	/**
	 * Static bounds for each missile's random aim spread in onInit; the cluster subclass writes
	 * them before calling super.onInit.
	 */
	protected static float HIT_POINT_OFFSET_X = 5;
	protected static float HIT_POINT_OFFSET_Z = 5;
	protected static float FORWARD_PLAYER = 100;
	/**
	 * Default only: onInit replaces it with half of getWidth(mTarget), and checkCollision squares
	 * it for isHitAnyCar.
	 */
	protected float HIT_RADIUS = 130;
	
	protected static SimpleVector msTmpVec_0 = new SimpleVector();
	protected static SimpleVector msTmpVec_1 = new SimpleVector();
	
	/**
	 * Array sizes read in onInit, so a subclass must set these before super.onInit.
	 */
	protected int NUM_MISSILES = 4;
	protected int NUM_LAUNCHERS = 4;
	/**
	 * Milliseconds the marker tracks the player before the salvo starts.
	 */
	protected long TARGET_TIME = 5000;
	protected String mTargetObjName = "boss_missile_tishi";
	
	protected Object3D[] mMissiles;
	protected SimpleVector[] mMissileSpeeds;
	/**
	 * Per-missile offset added to mTargetPos, fixed in onInit, so missiles of one salvo land
	 * spread around the marker.
	 */
	protected SimpleVector[] mMissileOffsets;
	
	/**
	 * Index of the next missile to release; 0 means no release pending, since missile 0 is
	 * released when firing begins.
	 */
	protected int mNextLaunchId;
	protected int mLauncherId;
	/**
	 * Countdown in ms to the next release, set to LAUNCHER_TIME_OFFSET after each one.
	 */
	protected long mNextLaunchTime;
	protected int mNextSoundPlayTime;
	protected Object3D mTarget;
	protected int mTmpCurrentTime;
	/**
	 * Set by the first detonation and kept until onReset, so hits are checked on every firing
	 * frame after that blast.
	 */
	protected boolean mCanHurt;
	
	protected Matrix[] mLauncherMtx;
	protected String[] LAUNCHER_NAMES;
	protected BossSkeleton[] mLauncherSkeletons;
	
	/**
	 * Aim point for steering and detonation, read from the marker at the start of each onUpdate.
	 */
	protected SimpleVector mTargetPos = new SimpleVector();
	
	protected void checkCollision(SimpleVector pos, long dt) {
		if (mCanHurt) {
			// Passes the squared radius, e.g. 130 gives 16900; dt is not used here.
			isHitAnyCar(pos, HIT_RADIUS * HIT_RADIUS);
		}
	}

	/**
	 * Ignores id: every missile of a salvo leaves from the one launcher drawn in updateTargeting;
	 * subclasses override this to spread them.
	 */
	protected int getLauncherId(int id) {
		return mLauncherId;
	}

    /**
     * Both sizes take the difference of two entries of the model's array times u(); ExplosiveMore
     * uses them for its rectangular hit box.
     */
    protected float getLength(Object3D obj) {
        float[] vertices = obj.C().f();
        return (vertices[5] - vertices[4]) * obj.u();
    }

	protected float getWidth(Object3D obj) {
        float[] vertices = obj.C().f();
		return (vertices[1] - vertices[0]) * obj.u();
	}

	protected void init() {
		// Fills exactly four names, so NUM_LAUNCHERS must be at least 4; onInit looks up each bone
		// by these names.
		LAUNCHER_NAMES[0] = "feidan_01_jt";
		LAUNCHER_NAMES[1] = "feidan_02_jt";
		LAUNCHER_NAMES[2] = "feidan_03_jt";
		LAUNCHER_NAMES[3] = "feidan_04_jt";
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Tells the boss animation to lower the magazine when the skill is torn down.
		mBossAi.mCurrentAnimState = BossAiBase.EAnimState.EMAGAZINE_DOWN;
		
		World world = GameManager.getInstance().getPlayManager().getGameContext().getWorld();
		if (world != null) {
			for (Object3D mMissile : mMissiles) {
				if (mMissile != null) {
					world.a(mMissile);
				}
			}
	
			if (mTarget != null) {
				world.a(mTarget);
				mTarget = null;
			}
		}
	}

	@Override
	public void onInit(RaceScene scene) {
		super.onInit(scene);
		
		// Arrays are sized from the current counts before init() fills LAUNCHER_NAMES, which must
		// already be allocated.
		mMissiles = new Object3D[NUM_MISSILES];
		mMissileSpeeds = new SimpleVector[NUM_MISSILES];
		mMissileOffsets = new SimpleVector[NUM_MISSILES];
		
		mLauncherSkeletons = new BossSkeleton[NUM_LAUNCHERS];
		mLauncherMtx = new Matrix[NUM_LAUNCHERS];
		LAUNCHER_NAMES = new String[NUM_LAUNCHERS];
		init();
		
		Object3D temp;
		World world = GameManager.getInstance().getPlayManager().getGameContext().getWorld();
		for (int i = 0; i < NUM_MISSILES; i++) {
			temp = (Object3D)Res.models.get("boss_missile");
			// Each missile is its own clone of the shared model so it can be moved and oriented on
			// its own.
			temp = WheelAnimator.cloneWithState(temp, true, true);
			temp.b(false);
			temp.j(SimpleVector.a);
			temp.f(MISSILE_SCALE);
			world.b(temp);
			mMissiles[i] = temp;
			mMissileSpeeds[i] = SimpleVector.a();
			// A random factor times HIT_POINT_OFFSET_X and HIT_POINT_OFFSET_Z, with y at 0, gives
			// each missile its own landing spot around the aim point.
			mMissileOffsets[i] = SimpleVector.a((RandomUtil.nextFloat() * 2.0f - 1) * HIT_POINT_OFFSET_X, 0.0f, (RandomUtil.nextFloat() * 2.0f - 1) * HIT_POINT_OFFSET_Z);
		}
		
		mTarget = (Object3D)Res.models.get(mTargetObjName);
		mTarget = WheelAnimator.cloneWithState(mTarget, true, true);
		mTarget.b(false);
		mTarget.j(SimpleVector.a(0, 0.1f, 0));
		mTarget.b(256);
		world.b(mTarget);
		
        for (int i = 0; i < NUM_LAUNCHERS; i++) {
            mLauncherSkeletons[i] = new BossSkeleton();
            // Resolves the named bone on the boss model, storing the skeleton and bone id used
            // later to place missiles.
            getSkeleton(mLauncherSkeletons[i], mBossAi.getBossModel().getObject3d(), LAUNCHER_NAMES[i]);
            mLauncherMtx[i] = new Matrix();
        }
        
        // The hit radius follows the marker model: half its width.
        HIT_RADIUS = getWidth(mTarget) * 0.5f;
	}
	
	@Override
	public void onReset() {
		super.onReset();

		// Clears the salvo state so the next round starts at release index 0 with no pending delay
		// and no damage.
		mCanHurt = false;
		mNextLaunchId = 0;
		mNextLaunchTime = 0;
		mNextSoundPlayTime = 0;
		mTmpCurrentTime = 0;
		for (Object3D mMissile : mMissiles) {
			if (mMissile != null) {
				mMissile.b(false);
			}
		}
		
		if (mTarget != null) {
			mTarget.b(false);
		}
	}

	@Override
	public void onUpdate(long dt) {
		// Shared static scratch objects of BossAiBase; what they hold lasts only until the next
		// helper that uses them, such as setTargetPos.
		SimpleVector tmp0 = BossAiBase.msTmpVec_0;
		SimpleVector tmp1 = BossAiBase.msTmpVec_1;
		Matrix tmp2 = BossAiBase.msTmpMtx_0;
		
		mTarget.b(mTargetPos);
		// The aim point is pushed FORWARD_PLAYER along z (100 here, 50 in the cluster variant), so
		// missiles aim ahead of the marker.
		mTargetPos.z += FORWARD_PLAYER;//显示在玩家前方

		if (mStatus == STATUS.TARGETING) {
			updateTargeting(dt);
		} else if (mStatus == STATUS.FIRING) {
			mNextSoundPlayTime += dt;
			if (mNextSoundPlayTime > SOUND_MISSILE_OFFSET) {
				mNextSoundPlayTime = 0;
			}
			
			mBossAi.mCurrentAnimState = BossAiBase.EAnimState.EMAGAZINE_RECOIL;
			
			// The returned vector is BossAiBase.msTmpVec_0, the marker's new position, used as the
			// blast centre.
			SimpleVector pos = setTargetPos(false, dt);
			checkCollision(pos, dt);
			
			float seconds = dt * 0.001f;
			// Missile 0 goes at the switch to FIRING, then one per LAUNCHER_TIME_OFFSET; with 20
			// ms frames missile 2 follows missile 1 four frames (80 ms) later, because the frame
			// that counts down to 0 does not release.
			if (mNextLaunchTime > 0) {
				mNextLaunchTime = Math.max(0, mNextLaunchTime - dt);
			} else if (mNextLaunchId > 0 && mNextLaunchId < mMissiles.length) {
				mMissiles[mNextLaunchId].b(true);
				mMissiles[mNextLaunchId].A();
				SoundPlayer.getInstance().playSoundOnce(R.raw.voice_use_microair);
				
				int id = getLauncherId(mNextLaunchId);
				
				// The launcher bone matrix is combined with the boss's current transform so the
				// missile starts where the launcher is now, not where it was when targeting ended.
				mBossAi.getBossModel().getObject3d().c(tmp2);
				mLauncherMtx[id].d(mLauncherSkeletons[id].mBossSkeleton.b(mLauncherSkeletons[id].mBossSkeletonId));
				mLauncherMtx[id].a(tmp2);
				mMissiles[mNextLaunchId].a(mLauncherMtx[id].a(GameUtil.vectorFront));
				
				// Past the last index the id wraps to 0, which, with nothing left in flight, ends
				// the firing stage.
				if (++mNextLaunchId < mMissiles.length) {
					mNextLaunchTime = LAUNCHER_TIME_OFFSET;
				} else {
					mNextLaunchId = 0;
				}
			} else {
				mNextLaunchId = 0;
			}
			
			boolean fired = false;
			for (int i = 0; i < NUM_MISSILES; i++) {
				// Only missiles with g() true are advanced; detonation passes false to b(), so
				// they drop out of this loop.
				if (mMissiles[i].g()) {
					// Each flying missile is carried by the player's z movement this frame, then
					// by its speed times seconds, e.g. 100 over 20 ms gives 2 units.
					mMissiles[i].a(0, 0, mBossAi.getPlayerMoveDistanceZ());
					tmp0.b(mMissileSpeeds[i]);
					tmp0.c(seconds);
					mMissiles[i].a(tmp0);
					updateMissileDir(i, dt);
					
					//追尾效果
					EffectGroup effectGroup = ParticleManager.getInstance().spawn(mMissiles[i], "yanwu");
					// Trail offset is minus the player's z distance per second times the effect
					// duration, e.g. 2 units in 20 ms is 100 per second, times 0.5 gives -50; dt
					// 0, as from use(), would divide by zero, so it falls back to 0.
					tmp0.b(0, 0, -(dt > 0 ? (mBossAi.getPlayerMoveDistanceZ() * effectGroup.getDuration()) / seconds : 0.0f));
					effectGroup.setOffsetVector(tmp0);
					mMissiles[i].b(tmp0);
					tmp1.b(mTargetPos);
					tmp1.l(mMissileOffsets[i]);
					// Detonates when tmp0.y is at or below 0 or tmp0 lies within 10 units of this
					// missile's aim point (squared distance under 100).
					if (tmp0.y <= 0 || VectorMath.distanceSquared(tmp0, tmp1) < (10 * 10)) {
						mCanHurt = true;
						mMissiles[i].b(false);
						mMissiles[i].a(0, -tmp0.y, 0);
		
						//播放爆炸效果
						ParticleManager.getInstance().spawn(mMissiles[i], "explode");
						
		        		//随机播放爆炸声音
						if (i % 3 == 0)
		        			GameUtil.playExploreVoice();
					}
					fired = true;
				}
			}
			
			// Firing ends only when nothing is in flight and no release is pending.
			if (!fired && mNextLaunchId == 0) {
				mStatus = STATUS.COOL_DOWN;
				mTime = 0;
			}
		} else if (mStatus == STATUS.COOL_DOWN) {
			mTime += dt;
			if (mTime > mCoolDownTime) {
				onReset();
			}
		}
	}
	
	protected void setMissilSpeeds(int i) {
		// Random sideways and vertical spread before the caller adds (0,0,-1) and applies
		// MISSILE_SPEED; the x factor is three times the y factor.
		mMissileSpeeds[i].b((RandomUtil.nextFloat() - 0.5f) * 3, RandomUtil.nextFloat() - 0.5f, 0);
	}

	/**
	 * Reads the marker's position into BossAiBase.msTmpVec_0, changes it and writes it back; the
	 * return is that shared scratch, so callers must use it before the next call that touches it.
	 */
	protected SimpleVector setTargetPos(boolean isTargeting, long dt) {
		mTarget.b(BossAiBase.msTmpVec_0);
		mTarget.A();
		if (isTargeting) {
			SimpleVector speed = GameUtil.vectorLeft;
			speed.b(mBossAi.getCachedPlayerPos());
			speed.z += 20;
			speed.m(BossAiBase.msTmpVec_0);
			// While targeting, the marker closes twice the elapsed seconds of its gap to the
			// player each frame, e.g. 50 ms closes a tenth; dt 0 leaves it in place.
			float distance = 2 * dt * 0.001f;
			speed.c(distance);
			BossAiBase.msTmpVec_0.l(speed);
			// z is then pinned just ahead of the player, so the easing only shapes x and y.
			BossAiBase.msTmpVec_0.z = mBossAi.getCachedPlayerPos().z + 10;
		} else
		{
			// Outside targeting, the marker is carried along with the boss's z movement.
			BossAiBase.msTmpVec_0.z += mBossAi.getBossMoveDistanceZ();
		}
		mTarget.a(BossAiBase.msTmpVec_0);
		return BossAiBase.msTmpVec_0;
	}

	/**
	 * Steers toward mTargetPos plus this missile's offset: the speed vector is passed the
	 * reciprocal of c(), blended 10% toward the vector to the aim point, then passed c() plus
	 * dt*0.001*MISSILE_ACC, so that value grows 300 per second, e.g. 6 in 20 ms; the speed and
	 * (0,1,0) then go to a() and MISSILE_SCALE is applied again.
	 */
	protected void updateMissileDir(int i, long dt) {
		msTmpVec_0.b(mTargetPos);
		msTmpVec_0.l(mMissileOffsets[i]);
		msTmpVec_0.m(mMissiles[i].b(msTmpVec_1));
		msTmpVec_0.d(msTmpVec_0);
		float speed = mMissileSpeeds[i].c();
		mMissileSpeeds[i].c(1 / speed);
		VectorMath.interpolate(mMissileSpeeds[i], msTmpVec_0, 0.1f, mMissileSpeeds[i]);
		mMissileSpeeds[i].c(speed + dt * 0.001f * MISSILE_ACC);
		msTmpVec_0.b(mMissileSpeeds[i]);
		msTmpVec_1.b(0, 1, 0);
		mMissiles[i].a(msTmpVec_0, msTmpVec_1);
		mMissiles[i].f(MISSILE_SCALE);
	}

	protected void updateTargeting(long dt) {
		mBossAi.mCurrentAnimState = BossAiBase.EAnimState.EIDLE;
		
		SimpleVector tmp0 = BossAiBase.msTmpVec_0;
		Matrix tmp2 = BossAiBase.msTmpMtx_0;
		setTargetPos(true, dt);

		// After TARGET_TIME every launcher matrix is refreshed and all missiles are placed with
		// fresh speeds, though only missile 0 is released here.
		if (mTime >= TARGET_TIME) {
			mStatus = STATUS.FIRING;
			mTarget.b(true);
			mTime = 0;
			mTmpCurrentTime = 0;
			
			mBossAi.getBossModel().getObject3d().c(tmp2);
			for (int i=0; i<NUM_LAUNCHERS; i++) {
				mLauncherMtx[i].d(mLauncherSkeletons[i].mBossSkeleton.b(mLauncherSkeletons[i].mBossSkeletonId));
				mLauncherMtx[i].a(tmp2);
			}
			
			tmp0.b(0, 0, -1);
			
			// One launcher is drawn per salvo; the base getLauncherId returns it for every
			// missile.
			mLauncherId = RandomUtil.nextInt(0, NUM_LAUNCHERS - 1);
			for (int i = 0; i < NUM_MISSILES; i++) {
				mMissiles[i].A();
				mMissiles[i].a(mLauncherMtx[getLauncherId(i)].a(GameUtil.vectorOrigin));
				setMissilSpeeds(i);
				// Adds a -z unit before scaling, e.g. spread (0.6,-0.2,0) becomes (0.6,-0.2,-1),
				// then times 100.
				mMissileSpeeds[i].l(tmp0);
				mMissileSpeeds[i].c(MISSILE_SPEED);
				// Uses this targeting frame's dt, so the first steering step already adds
				// dt*0.001*MISSILE_ACC.
				updateMissileDir(i, dt);
			}
			
			mMissiles[0].b(true);
			mNextLaunchId = 1;
		} else {
			mTime += dt;
			mTmpCurrentTime += dt;
			// The marker toggles every 300 ms; subtracting rather than zeroing keeps the rhythm,
			// e.g. 320 leaves 20 toward the next toggle.
			if (mTmpCurrentTime > 300) {
				mTmpCurrentTime -= 300;
				boolean visible = mTarget.g();
				mTarget.b(visible ? false : true);
			}
		}
	}

	@Override
	public void use() {
		super.use();
		mCanHurt = false;
		mTarget.b(true);
		mTmpCurrentTime = 0;
		// A zero-length update places the marker at once; in the firing branch dt 0 moves nothing
		// and skips the trail division.
		onUpdate(0);
	}

}
