/*
 * Fires a volley of BULLET_NUM bullets from a shooter and flies them in straight lines until the
 * flight time ends or none is left in play. onInit calls the initData hook to fix the count and
 * then builds the per-bullet arrays. readyToShoot refreshes boss and civilian data and lets setDir
 * and setStartPos lay out the volley. update moves the bullets and tests hits by race type, and
 * subclasses change only the count, directions and layout.
 */
package com.telmevex.car.play.shoot;

import com.telmevex.woo3d.math.RandomUtil;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;
import com.telmevex.car.play.ParticleManager;
import com.telmevex.car.play.RaceType;
import com.telmevex.car.play.RaceScene;
import com.telmevex.car.play.bossfight.BossAiBase;
import com.telmevex.car.play.effect2.EffectGroup;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.entity.Component;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.math.VectorMath;

public class MachineBulletBase extends BulletBase {
	
	/**
	 * Angular offsets in radians for the fan-shaped subclasses; they are 4, 3, 2 and 1 times the
	 * smallest, which is about 0.0314.
	 */
	protected static final float DELTA_BIG = 0.12566371f;		//大夹角
	protected static final float DELTA_MIDDLE = 0.09424778f;	//中夹角
	protected static final float DELTA = 0.06283186f;			//标准夹角
	protected static final float DELTA_SMALL = 0.03141593f;	//小夹角
	
	/** 子弹个数 */
	protected int BULLET_NUM;
	/** 开始位置 */
	protected SimpleVector[] mStartPos;
	/** 行驶方向向量 */
	protected SimpleVector[] mVectorDir;
	/** 子弹 */
	protected Object3D[] mBulletObject3ds;
	/** 宽度 */
	protected float mWidth;
	/** 向量朝上的向量 */
	protected SimpleVector mVectorUp = SimpleVector.a(0, 1, 0);
	
	/** 向上旋转的角度 */
	protected final float mAngleX = DELTA_BIG;
	
	/** 向上旋转角度的正切值 */
	protected final float mAngleXTan = RandomUtil.sin(mAngleX) / RandomUtil.cos(mAngleX);
	
	/** 发射子弹时，用来判断发射的是地面还是地空导弹 */
	protected boolean mShootAir = false;
	
	/** BOSS特有：boss */
	protected Object3D mBoss;
	/** BOSS特有：boss组件 */
	protected BossAiBase mBossAi;
	protected ModelComponent mBossModel3d;
	/** Boss实体 */
	protected GameEntity mBossEntity;
	
	/** GOLD特有：大车 */
	protected Object3D mBigcar;
	
	/** 特效名称 */
	protected String mParticleName;
	
	/** 路人模型 */
	protected ModelComponent[] mCivilians;
	
	/**
	 * initData must run before the arrays are built because their length is BULLET_NUM; every
	 * bullet clones the first bullet model, so its particle name and the width of the first clone
	 * serve the whole volley.
	 */
	@Override
	protected void onInit(RaceScene raceData, World world, GameEntity shooter,
			Object3D shooterObj, BulletLevelInfo info) {
		super.onInit(raceData, world, shooter, shooterObj, info);
		
		//初始化
		initData();
		
		//必须在initData函数执行后执行
		mBulletObject3ds = new Object3D[BULLET_NUM];
		mVectorDir = new SimpleVector[BULLET_NUM];
		mStartPos = new SimpleVector[BULLET_NUM];
		for (int i = 0; i < BULLET_NUM; i++) {
			mBulletObject3ds[i] = cloneObject(world, ((BulletLevelInfo.BulletModel) mBulletModels.get(0)).getObject(),
					((BulletLevelInfo.BulletModel) mBulletModels.get(0)).getTexture());
			mStartPos[i] = new SimpleVector();
			mVectorDir[i] = new SimpleVector();
		}
		
		mParticleName = ((BulletLevelInfo.BulletModel) mBulletModels.get(0)).getParticleName();
		
		mWidth = getWidth(mBulletObject3ds[0]);
		
		//设置boss数据
		setHited();
		
		//设置路人
		setCivilian();
	}
	
	/**
	 * Subclasses override this to set BULLET_NUM; it runs before the per-bullet arrays exist, so
	 * it must not touch them.
	 */
	protected void initData() {
		this.BULLET_NUM = 1;
	}

	/**
	 * 准备发射
	 */
	@Override
	protected void readyToShoot() {
		super.readyToShoot();
		
		// Fetches boss data again when none was found at init, so a boss that appears later is
		// still picked up.
		if (mBossAi == null) {
			setHited();
		}
		
		if (mRaceData.env.raceType == RaceType.BOSS_FIGHT) {
			mShootAir = mBossAi.isInAir();
		}
		
		setCivilian();
		
		// Directions come first because the Three and Five layouts push start points forward along
		// each bullet's own direction.
		setDir();
		setStartPos();
		
		//发射空中导弹
		if (mShootAir && mRaceData.env.raceType == RaceType.BOSS_FIGHT) {
			// Setting y to tan(0.1257), about 0.126, tilts shots upward: a horizontal direction of
			// length 1, as the sin/cos fans give, climbs about 0.126 per unit forward.
			for (int i = 0; i < BULLET_NUM; i++) {
				mVectorDir[i].y = mAngleXTan;
			}
		}
		
		for (int i = 0; i < BULLET_NUM; i++) {
			mBulletObject3ds[i].b(255);
		}
		
		mCurrent = 0;
	}
	
	@Override
	protected void reset() {
		super.reset();
		
		for (int i = 0; i < BULLET_NUM; i++) {
			mBulletObject3ds[i].b(false);
		}
	}
	
	/**
	 * 获取路人数据
	 */
	protected void setCivilian() {
		// Caches civilian model components once, so later calls do nothing; index i must keep
		// matching getCivilians() for the hit checks, and with no civilians the cache stays null
		// and those checks are skipped.
		GameEntity[] civilians = mRaceData.getCivilians();
		if (mCivilians == null && civilians != null) {
			mCivilians = new ModelComponent[civilians.length];
			for (int i = 0; i < civilians.length; i++) {
				ModelComponent civilianModel = (ModelComponent)civilians[i].getComponentByType(Component.ComponentType.MODEL3D);
				mCivilians[i] = civilianModel;
			}
		}
	}
	
	/**
	 * Entry 1 minus entry 0 of the object's six-float array; subclasses space side-by-side bullets
	 * by it.
	 */
	protected float getWidth(Object3D object) {
		float[] cornerPointMinAndMax = object.C().f();
		return cornerPointMinAndMax[1] - cornerPointMinAndMax[0];
	}
	
	protected float getLengh(Object3D object) {
		float[] cornerPointMinAndMax = object.C().f();
		return cornerPointMinAndMax[5] - cornerPointMinAndMax[4];
	}
	
	/** 设置boss数据 */
	protected void setHited() {
		
		// Only boss fights fill the boss fields; a null bossCar leaves them null until
		// readyToShoot tries again.
		if (mRaceData.env.raceType == RaceType.BOSS_FIGHT) {
			mBossEntity = mRaceData.bossCar;
			if (mBossEntity != null) {
				mBossAi = (BossAiBase)mBossEntity.getComponentByType(Component.ComponentType.AI);
				mBoss = ((ModelComponent)mBossEntity.getComponentByType(Component.ComponentType.MODEL3D)).getObject3d();
				mBossModel3d = (ModelComponent)mBossEntity.getComponentByType(Component.ComponentType.MODEL3D);
			}
		} else if (mRaceData.env.raceType == RaceType.GOLD) {
		}
	}
	
	/** 设置方向 */
	protected void setDir() {
		// Every direction comes from the same call on the shooter object, so these bullets fly
		// parallel.
		mShooterObj.f(GameUtil.vectorBack);
		float sin = (float) Math.asin(GameUtil.vectorBack.x);
		for (int i = 0; i < BULLET_NUM; i++) {
			mShooterObj.f(mVectorDir[i]);
		}
	}
	
	protected void setStartPos() {
		for (int i = 0; i < BULLET_NUM; i++) {
			mStartPos[i].b(mShooterObj.b(GameUtil.vectorOffset));
			mStartPos[i].y = 20.0f;
			mBulletObject3ds[i].b(true);
		}
	}
	
	@Override
	protected void update(long delta) {
		super.update(delta);
		
		if (mActive) {
			// Position is rebuilt each frame from the start point, the direction and the factor
			// mBulletSpeed × mCurrent × 0.001 (500 × 200 × 0.001 = 100), so it depends only on
			// elapsed time, not on earlier frames.
			mCurrent += delta;
			if (mCurrent < mFlyTime) {
				SimpleVector temp = MachineGun.mTempVector_1;
				SimpleVector temp2 = MachineGun.mTempVector_2;
				SimpleVector startPos = MachineGun.mTempVector_3;
				
				// bossPos is the boss model's position in boss fights (with its centre for air
				// shots), a player-car point with 200 added to z in GOLD races, and null
				// otherwise.
				SimpleVector bossPos = null;
				if (mRaceData.env.raceType == RaceType.BOSS_FIGHT && mBoss != null) {
					bossPos = mBossModel3d.position(temp2);
					if (mShootAir) {
						bossPos.l(mBossModel3d.getCenter(GameUtil.vectorScale));
					}
				} else if (mRaceData.env.raceType == RaceType.GOLD) {
					bossPos = ((ModelComponent)mRaceData.playerCar.getComponentByType(Component.ComponentType.MODEL3D))
					.getObject3d()
					.b(temp2);
					bossPos.z += 200;
					
				}
				
				boolean active = false;
				for (int i = 0; i < BULLET_NUM; i++) {
					if (mBulletObject3ds[i].g() && mBulletObject3ds[i].p() != 0) {
						active = true;
						
						temp.b(mVectorDir[i]);
						temp.c(mBulletSpeed * (mCurrent * 0.001f));
						
						startPos.b(temp);
						startPos.l(mStartPos[i]);
						
						mBulletObject3ds[i].y();
						mBulletObject3ds[i].w().a();
						mBulletObject3ds[i].a(startPos);
						
						mBulletObject3ds[i].a(mVectorDir[i], mVectorUp);
						
						//发射空中导弹
						if (mShootAir && mRaceData.env.raceType == RaceType.BOSS_FIGHT) {
							mBulletObject3ds[i].a(mBulletObject3ds[i].d(GameUtil.vectorTarget), mAngleX);
						}
						
						// Hits are skipped while paused; GOLD tests the big car and civilians,
						// boss fights test the boss and civilians, and other race types test
						// nothing.
						if (!mRaceData.isPaused()) {
							if (mRaceData.env.raceType == RaceType.GOLD) {
								
								checkBigcarCollision(mBulletObject3ds[i], startPos);
								checkCivilianOfGoldRaceCollision(mBulletObject3ds[i], startPos);
								
							} else if (mRaceData.env.raceType == RaceType.BOSS_FIGHT) {
								
								checkCollision(mBulletObject3ds[i], startPos, bossPos);
								checkCivilianCollision(mBulletObject3ds[i], startPos);
								
							}
						}
					}
				}
				if (!active) {
					reset();
				}
			} else {
				//时间到，自动销毁
				reset();
			}
		}
	}
	
	/**
	 * 检测碰撞
	 */
	protected void checkBigcarCollision(Object3D bullet, SimpleVector bulletPos) {
		if (mRaceData.bigCar != null) {
			ModelComponent compBigCar = (ModelComponent)mRaceData.bigCar.getComponentByType(Component.ComponentType.MODEL3D);
			// Squared distances avoid a square root: a hit needs the bullet within 100 units, e.g.
			// 80 apart gives 6400 < 10000; the big car's event carries mLoseHP.
			if (VectorMath.distanceSquared(bulletPos, compBigCar.position(GameUtil.vectorEye)) < 100f * 100f) {
				bullet.b(false);
				mRaceData.bigCar.fireEntityEventWithValue(mRaceData.bigCar, mLoseHP);
				onHit();
			}
		}
	}
	
	/**
	 * 检测碰撞（中立赛）
	 */
	protected void checkCivilianOfGoldRaceCollision(Object3D bullet, SimpleVector bulletPos) {
		// mCivilians[i] pairs with civilians[i] by index, so the cache must still match
		// getCivilians(); only the first civilian in range is hit, and its event carries mLoseHP.
		if (mCivilians != null) {
			GameEntity[] civilians = mRaceData.getCivilians();
			for (int i = 0; i < mCivilians.length; i++) {
				if (bullet.g()) {
					if (VectorMath.distanceSquared(bulletPos, mCivilians[i].position(GameUtil.vectorEye)) < 100f * 100f) {
						bullet.b(false);
						civilians[i].getHandler()
						.onModelGroup(null);
						civilians[i].fireEntityEventWithValue(civilians[i], mLoseHP);
						onHit();
						break;
					}
				}
			}
		}
	}
	
	/**
	 * 检测碰撞（平民追杀赛）
	 */
	protected void checkCivilianCollision(Object3D bullet, SimpleVector bulletPos) {
		if (mCivilians != null) {
			GameEntity[] civilians = mRaceData.getCivilians();
			for (int i = 0; i < mCivilians.length; i++) {
				if (VectorMath.distanceSquared(bulletPos, mCivilians[i].position(GameUtil.vectorTarget)) < 100f * 100f) {
					bullet.b(false);
					civilians[i].getHandler()
					.onModelGroup(null);
					civilians[i].fireEntityEvent(civilians[i]);
					onHit();
					break;
				}
			}
		}
	}
	
	/**
	 * 检测碰撞
	 */
	protected void checkCollision(Object3D bullet, SimpleVector bulletPos, SimpleVector bossPos) {
		// A boss hit costs mLoseHP through the boss AI and spawns the mParticleName effect on the
		// boss, offset by a vector built from the boss and bullet positions and nudged +5 in y and
		// -30 in z.
		if (mBoss.g()) {
			if (VectorMath.distanceSquared(bulletPos, bossPos) < 100f * 100f) {
				bullet.b(0);
				SimpleVector vector = GameUtil.vectorBack;
				mBoss.h(vector);
				vector.m(bulletPos);
				
				vector.c(-1);
				
				EffectGroup eg = ParticleManager.getInstance().spawn(mBoss, mParticleName);
				
				//偏移
				vector.y += 5;
				vector.z -= 30;
				
				eg.addOffset(vector);
				
				mBossAi.loseHPByAlways(mLoseHP);
				
				onHit();
			}
		}
	}
	
	/**
	 * 销毁
	 */
	@Override
	protected void destroy(World world) {
		super.destroy(world);
		
		// Nulling the array after handing each bullet to the world makes a second call skip this
		// step.
		if (mBulletObject3ds != null) {
			for (int i = 0; i < BULLET_NUM; i++) {
				world.a(mBulletObject3ds[i]);
			}
			mBulletObject3ds = null;
		}
		
		mStartPos = null;
		mVectorDir = null;
		mVectorUp = null;
		
		mBoss = null;
		mBossAi = null;
		mBossEntity = null;
		
		mBigcar = null;
	}
}
