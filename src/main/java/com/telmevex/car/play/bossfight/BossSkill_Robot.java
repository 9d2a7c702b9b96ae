/*
 * Runs a boss skill that drops a robot from the "bomb_jt" joint of the boss and steers it toward
 * the player. use() takes the joint's current position as the start point. onUpdate then moves
 * through four states: TARGETING decreases the robot's y down to mFloorOffset, LAUNCHING steps its
 * x toward the cached player x for LAUNCH_TIME ms, FIRING keeps testing for hits for FIRING_TIME
 * ms, and COOL_DOWN waits mCoolDownTime before onReset. A hit reported by isHitAnyCar in LAUNCHING
 * or FIRING spawns an explosion on the player's model and jumps to COOL_DOWN. onInit must run
 * first, because it clones the robot, measures the hit radius and floor offset, and finds the
 * joint.
 */
package com.telmevex.car.play.bossfight;

import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.ParticleManager;
import com.telmevex.car.play.RaceScene;
import com.telmevex.car.util.WheelAnimator;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.resource.Res;

public class BossSkill_Robot extends BossSkillLaunchBase {
	protected static final String SKELETON_NAME = "bomb_jt";
	
	protected final long LAUNCH_TIME = 1000L;
	protected final long FIRING_TIME = 1000L;
	protected final float SCALE = 4.0f;
	
	protected final float SPEED_DOWN = 300.0f;
	protected final float SPEED_HORIZONTAL = 250.0f;
	
	protected BossSkeleton mBossSkeleton;

	protected Object3D mBossWithSkeleton;
	protected Object3D mRobotObject3d;
	
	protected SimpleVector mRobotStartVector = new SimpleVector();
	/**
	 * Half the robot's height, written by setCollisionRadius; the TARGETING descent stops at this
	 * y.
	 */
	protected float mFloorOffset;
	/**
	 * Holds ((robot diagonal + player diagonal) / 2) squared, as returned by setCollisionRadius,
	 * and is passed to isHitAnyCar.
	 */
	protected float mHitRadius;
	
	/** 检测是否碰撞到任何玩家 */
	private void checkCollision(SimpleVector tmpVecPlayer, SimpleVector tmpVecRobot) {
		tmpVecPlayer.b(mBossAi.getCachedPlayerPos());
		tmpVecRobot.b(mRobotObject3d.h(GameUtil.vectorOrigin));
		
		// On a hit the status jumps to COOL_DOWN and the timer restarts, so any FIRING time still
		// left is skipped.
		GameEntity playerCar = isHitAnyCar(tmpVecRobot, mHitRadius);
		if (playerCar != null) {
			ModelComponent playerModel = (ModelComponent)playerCar.getComponentByType(
					ComponentType.MODEL3D);
			ParticleManager.getInstance().spawn(playerModel.getObject3d(),
					"explode").setUseSkeleton(true);
			mRobotObject3d.b(false);
			mStatus = STATUS.COOL_DOWN;
			mTime = 0;
		}
	}

	protected SimpleVector getSkeletonPos() {
		// msTmpMtx_0 is a shared static scratch matrix and is overwritten on every call.
		Matrix tmp = BossAiBase.msTmpMtx_0;
		Matrix mat = mBossSkeleton.mBossSkeleton.b(mBossSkeleton.mBossSkeletonId).b();
		mBossWithSkeleton.c(tmp);
		mat.a(tmp);
		return mat.a(GameUtil.vectorOrigin);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}

	@Override
	public void onInit(RaceScene raceScene) {
		super.onInit(raceScene);
		
		// 机器人克隆，并隐藏
		mRobotObject3d = WheelAnimator.cloneWithState( (Object3D)Res.models.get("robot") , true, true );
		mRobotObject3d.b( "robot" );
		mRobotObject3d.c(1);
		GameManager.getInstance().getPlayManager().getGameContext().getWorld().b(mRobotObject3d);
		mRobotObject3d.b( false );
		mRobotObject3d.f(SCALE);
		mRobotObject3d.a( mRobotObject3d.e(GameUtil.vectorOrigin), 3.1415927f );
		// setCollisionRadius measures mRobotObject3d and also sets mFloorOffset, so it must come
		// after the clone above.
		mHitRadius = setCollisionRadius();
		
		mBossWithSkeleton = mBossAi.getBossModel().getObject3d();
		mBossSkeleton = new BossSkeleton();
		getSkeleton(mBossSkeleton, mBossWithSkeleton, SKELETON_NAME);
		
		this.onReset();
	}

	@Override
	public void onReset() {
		super.onReset();
		mRobotObject3d.b(false);
		
	}

	@Override
	public void onUpdate(long delay) {
		if (mStatus == STATUS.NONE) return;
		
		// Shared static scratch vectors, filled again before use in each frame.
		SimpleVector tmpVecRobot = BossAiBase.msTmpVec_0;
		SimpleVector tmpVecPlayer = BossAiBase.msTmpVec_1;
		
		if (mStatus == STATUS.TARGETING) {
			mRobotObject3d.b(true);
			mRobotObject3d.f(SCALE);
			
			mTime += delay;
			
			// Drop speed is per second, with delay in milliseconds: at delay 20 the robot moves
			// 300 * 20 * 0.001 = 6 units.
			mRobotStartVector.y -= SPEED_DOWN * delay * 0.001f;
			if (mRobotStartVector.y < mFloorOffset) {
				mRobotStartVector.y = mFloorOffset;
				mStatus = STATUS.LAUNCHING;
				mTime = 0L;
			}
			// Adds the boss's z movement for this frame, so the falling robot moves along with the
			// boss.
			mRobotStartVector.z += mBossAi.getBossMoveDistanceZ();
			
			mRobotObject3d.A();
			mRobotObject3d.a(mRobotStartVector);			
		} else if (mStatus == STATUS.LAUNCHING) {
			if (mTime < LAUNCH_TIME) {
				mTime += delay;
				mRobotObject3d.b(tmpVecRobot);
				tmpVecPlayer.b(mBossAi.getCachedPlayerPos());
				
				// The step is capped at horizontalSpeed. With delay 16 the cap is 4: robot x 10
				// and player x 0 give -4, while robot x 2 and player x 0 give -2, which lands
				// exactly on the player's x instead of overshooting it.
				float horizontalSpeed = SPEED_HORIZONTAL * delay * 0.001f;
				float x = 0f;
				if (tmpVecRobot.x > tmpVecPlayer.x) {
					if (tmpVecRobot.x - tmpVecPlayer.x > horizontalSpeed) {
						x = horizontalSpeed * -1;
					} else {
						x = tmpVecPlayer.x - tmpVecRobot.x;
					}
				} else {
					if (tmpVecPlayer.x - tmpVecRobot.x > horizontalSpeed) {
						x = horizontalSpeed * 1;
					} else {
						x = tmpVecPlayer.x - tmpVecRobot.x;
					}
				}
				mRobotObject3d.a(x, 0f, 5f);
			} else {
				mStatus = STATUS.FIRING;
				mTime = 0L;
			}
			// Collision is tested on every LAUNCHING frame, including the frame that switches to
			// FIRING.
			checkCollision(tmpVecRobot, tmpVecPlayer);
		} else if (mStatus == STATUS.FIRING) {
			checkCollision(tmpVecRobot, tmpVecPlayer);
			if (mTime < FIRING_TIME) {
				mTime +=  delay;
			} else {
				mStatus = STATUS.COOL_DOWN;
				mTime = 0L;
			}
		} else if (mStatus == STATUS.COOL_DOWN) {
			mTime += delay;
			if (mTime > mCoolDownTime) {
				this.onReset();
			}
		}
	}

	/**
	 * Returns ((robot footprint diagonal + player footprint diagonal) / 2) squared; for example,
	 * diagonals 6 and 4 sum to 10, giving 5 * 5 = 25. Each object's diagonal, and the robot's
	 * height, is multiplied by that object's u() only when u() exceeds 1.
	 */
	protected float setCollisionRadius() {
		Object3D object3d = mRobotObject3d;
		// The six values are read as min/max pairs for x, y and z, which give the extents dx, dy
		// and dz.
		float[] boundingBox = object3d.C().f();
		//宽高
		float dx = boundingBox[1] - boundingBox[0];
		float dy = boundingBox[3] - boundingBox[2];
		float dz = boundingBox[5] - boundingBox[4];
		//计算外接圆半径
		float bossR = (float)Math.sqrt( dx * dx + dz * dz);
		if (object3d.u() > 1) {
			bossR = bossR * object3d.u();
			dy = dy * object3d.u();
		}
		// Side effect: sets the height at which TARGETING stops the descent.
		mFloorOffset = dy * 0.5f;
		
		ModelComponent playerModel = (ModelComponent)mRaceData.playerCar.getComponentByType(
				ComponentType.MODEL3D);
		float a = playerModel.widthX;
		float b = playerModel.lengthZ;
		float c = (float)java.lang.Math.sqrt(a * a + b * b);
		float playerR = playerModel.getObject3d().u() > 1 ?
					c * playerModel.getObject3d().u() : c;
		float radius = bossR + playerR;
		return radius * 0.5f * radius * 0.5f;
	}

	@Override
	public void use() {
		super.use();
		// Each use starts the robot at the joint's position at the moment of use, after
		// super.use() has run.
		mRobotStartVector.b(getSkeletonPos());
	}
}
