/*
 * Plays the scripted camera shot for the boss entrance. Once BossFightData.mBossStageCameraStart
 * is set, update() moves the camera along a fixed 11000 ms path around the boss and sends timed UI
 * messages. It then clears the flags and returns control to the player. While it runs, it holds
 * mBossStageCameraTime true, which makes FinalBoss_Stage1.onUpdate skip its work. reset() must run
 * before a replay, because the clocks, the cached boss and the random sideways offset persist
 * between updates.
 */
package com.telmevex.car.play.bossfight;

import android.os.Message;

import com.telmevex.woo3d.math.RandomUtil;
import com.threed.jpct.SimpleVector;
import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.RaceSystem;
import com.telmevex.car.play.SensorSteerController;
import com.telmevex.car.play.SystemManager;
import com.telmevex.car.play.SystemType;
import com.telmevex.car.play.shoot.MachineGun;
import com.telmevex.car.view2d.game.GameViewManager;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.math.VectorMath;
import com.telmevex.woo3d.util.Engine;

import java.util.Random;

/**
 *BOSS FIGHT 出场镜头
 */
public class BossStageCameraSystem extends RaceSystem {
	
	/**
	 * mCurTime drives the camera path and ends the shot at BOSS_STAGE_CAMERA_TIME. mCurTime_1
	 * separately clocks the message schedule in mStateVS.
	 */
	protected long mCurTime = 0;
	protected long mCurTime_1 = 0;
	private static final long BOSS_SHOW_VS_TIME = 5000;
	private static final long BOSS_STAGE_CAMERA_TIME = 11000;
	protected GameEntity mBoss;
	protected BossAiBase mBossAi;
	protected SimpleVector mDir = SimpleVector.create();
	protected SimpleVector mUp = SimpleVector.create(0f, 1f, 0f);
	protected SimpleVector mPos = SimpleVector.create();
	protected Random mRandom = new Random();
	/**
	 * Sideways offset in [0, 600) added to x between 2000 and 3500 ms. It is redrawn on each
	 * reset, so the pan differs between runs.
	 */
	protected float mRandomPos = 0;
	
	protected AbstractRace mRace;
	protected BossFightData mRaceData;
	
	protected StateVS[] mStateVS;
	protected int mCurState;
	
	public BossStageCameraSystem(AbstractRace race) {
		super(race.getGameContext());
		mRace = race;
		mRaceData = (BossFightData) mRace.getRaceData();
		mRandomPos = mRandom.nextFloat() * 600;
		// Each entry fires once its cumulative time has elapsed on mCurTime_1. The thresholds are
		// 300, 1100, 1400 and 4400 ms, and they send arg1 values 0, 2, 1 and -1 in that order.
		mStateVS = new StateVS[4];
		mStateVS[0] = new StateVS(0, 300);
		mStateVS[1] = new StateVS(2, 800);
		mStateVS[2] = new StateVS(1, 300);
		mStateVS[3] = new StateVS(-1, 3000);
		mCurState = 0;
	}
	
	/**
	 * Each of three draws centres RandomUtil.nextFloat() on zero by subtracting 0.5, scales it by
	 * shakeMax and converts it from degrees to radians for a separate camera call. With shakeMax
	 * 1.5 and a draw of 1.0, the value is 0.75 degrees.
	 */
	private void shakeCamera(float shakeMax) {
		float x = (RandomUtil.nextFloat() - 0.5f) * shakeMax;
		Engine.camera.getCamera().c((float) Math.toRadians(x * 1f));
		x = (RandomUtil.nextFloat() - 0.5f) * shakeMax;
		Engine.camera.getCamera().d((float) Math.toRadians(x * 1f));
		x = (RandomUtil.nextFloat() - 0.5f) * shakeMax;
		Engine.camera.getCamera().e((float) Math.toRadians(x * 1f));
	}
	
	/**
	 * Starts the player's gun and every NPC gun. If the player's gun is already firing, it returns
	 * at once and leaves the NPC guns untouched. A missing gun or a null NPC array is skipped.
	 */
	private void startShoot() {
		MachineGun gun = (MachineGun) mRace.getRaceData().playerCar.getComponentByType(ComponentType.GUN);
		if (null != gun) {
			if (gun.isShoot()) return;
			gun.startShoot();
		}
		GameEntity[] cars = mRace.getRaceData().npcCars;
		if (null != cars) {
			for (int i = 0; i < cars.length; ++i) {
				gun = (MachineGun) cars[i].getComponentByType(ComponentType.GUN);
				if (null != gun) {
					gun.startShoot();
				}
			}
		}
	}
	
	/**
	 * Unlike startShoot, each gun is stopped only when it reports firing, and the player's gun
	 * state never cuts the NPC loop short.
	 */
	private void stopShoot() {
		MachineGun gun = (MachineGun) mRace.getRaceData().playerCar.getComponentByType(ComponentType.GUN);
		if (null != gun && gun.isShoot()) {
			gun.stopShoot();
		}
		GameEntity[] cars = mRace.getRaceData().npcCars;
		if (null != cars) {
			for (int i = 0; i < cars.length; ++i) {
				gun = (MachineGun) cars[i].getComponentByType(ComponentType.GUN);
				if (null != gun && gun.isShoot()) {
					gun.stopShoot();
				}
			}
		}
	}

	@Override
	public void reset() {
		mCurTime = 0;
		mBoss = null;
		mCurTime_1 = 0;
		mRandomPos = mRandom.nextFloat() * 600;
		mCurState = 0;
	}

	@Override
	public void update(long gameTime) {
		// Idle until the stage code raises the flag. FinalBoss_Stage1 does so 2000 ms into its
		// entrance.
		if (!mRaceData.mBossStageCameraStart) {
			return;
		}
		// mCurTime_1 is 0 only on the first active update after construction or reset, so all guns
		// fall silent as the shot begins.
		if (0 == mCurTime_1) {
			stopShoot();
		}
		if (mCurState >= 0 && mCurState < mStateVS.length) {
			StateVS vs = mStateVS[mCurState];
			int total = 0;
			// Sums the durations of entries 0..mCurState to get the cumulative deadline. At state
			// 1, for example, the total is 300 + 800 = 1100.
			for (int i = 0; i <= mCurState; ++i) {
				StateVS vs0 = mStateVS[i];
				total += vs0.mTime;
			}
			// At most one message goes out per update, with code 31 and the entry's state in arg1.
			// Once mCurState passes the last entry, this block and the mCurTime_1 clock stop.
			if (mCurTime_1 >= total) {
				Message msg = Message.obtain();
				msg.what = 31;
				msg.arg1 = vs.mState;
				GameViewManager.getInstance().handler.sendMessage(msg);
				++mCurState;
			}
			mCurTime_1 += gameTime;
		}
		// After 11000 ms both flags are cleared, so this method and the stage update treat the
		// shot as over. Guns and steering come back only when the boss AI exists and is not
		// killed.
		if (mCurTime >= BOSS_STAGE_CAMERA_TIME) { // 结束BOSS镜头
			if (mRaceData.mBossStageCameraStart) {
				mRaceData.mBossStageCameraTime = false;
				mRaceData.mBossStageCameraStart = false;
				if (null != mBossAi && !mBossAi.isKilled()) {
					startShoot();
					// Sensor steering is re-enabled only when the player has no turbo.
					if (!PlayerInit.getInstance().hasTurbo) {
						SensorSteerController sensor =
							(SensorSteerController) SystemManager.getInstance().getSystem(SystemType.EControllSystem);
						sensor.setEnabled(true);
					}
				}
			}
			mCurTime = BOSS_STAGE_CAMERA_TIME;
			return;
		}
		if (0 == mCurTime) {
			// 显示前处理
			((BossFightData) mRace.getRaceData()).mBossStageCameraTime = true;
		}
		if (null == mBoss) {
			mBoss = ((BossFightData) mRace.getRaceData()).bossCar;
		}
		if (null == mBossAi) {
			mBossAi = (BossAiBase) mBoss.getComponentByType(ComponentType.AI);
		}
		float pos = 0.001f * mCurTime;
		ModelComponent bossModel = (ModelComponent) mBoss.getComponentByType(ComponentType.MODEL3D);
		SimpleVector bossPos = bossModel.position(GameUtil.vectorOrigin);
		// y and z stay relative to the boss, but x is overwritten with absolute values until 8000
		// ms.
		mPos.set(bossPos);
		
		mPos.y += 110;
		mPos.z -= 500;
		// x stays at -300 until 2000 ms, slides to -300 + mRandomPos by 2500 ms, holds until 3500
		// ms, then slides to 300 by 4000 ms. With mRandomPos 200, 2250 ms gives -200 and 3750 ms
		// gives 100. It holds 300 until 6000 ms, falls to 0 by 7000 ms and holds.
		if (mCurTime < 50) {
			mPos.x = -300;
		} else if (mCurTime >= 50 && mCurTime < 2000) {
			mPos.x = -300;
		} else if (mCurTime >= 2000 && mCurTime < 2500) {
			mPos.x = -300 + ((mCurTime - 2000) / 500f * mRandomPos);
		} else if (mCurTime >= 2500 && mCurTime < 3500) {
			mPos.x = -300 + mRandomPos;
		} else if (mCurTime >= 3500 && mCurTime < 4000) {
			mPos.x = -300 + mRandomPos + (mCurTime - 3500) / 500f * (600 - mRandomPos);
		} else if (mCurTime >= 4000 && mCurTime < 6000) {
			mPos.x = 300;
		} else if (mCurTime >= 6000 && mCurTime < 7000) {
			mPos.x = 300 - (mCurTime - 6000) / 1000f * 300;
		} else if (mCurTime >= 7000 && mCurTime < 8000) {
			mPos.x = 0;
		} else if (mCurTime >= 8000) {
			// From 8000 to 11000 ms, x stays at the boss's x while z moves by fraction f toward
			// the player's z minus 100, and y drops by up to 70. At 9500 ms, f is 0.5.
			ModelComponent model = (ModelComponent) mRace.getRaceData().playerCar.getComponentByType(ComponentType.MODEL3D);
			SimpleVector p = model.position(GameUtil.vectorOrigin);
			
			float dz = mPos.z - p.z + 100;
			mPos.z -= dz * ((mCurTime - 8000) / 3000f);
			mPos.y -= (mCurTime - 8000) / 3000f * 70;
		}
		if (pos >= 50) {
			float t = Math.max(0, Math.min(pos, 1));
			VectorMath.interpolate(Engine.camera.getCamera().a(), mPos, t, mPos);
		}
		
		// Until 8000 ms, mDir is passed with mUp; mDir is the unit vector from the camera position
		// toward the boss. After that, a fixed (0, 0, 1) vector is passed instead.
		Engine.camera.getCamera().d(mPos);
		mDir.set(bossPos);
		mDir.sub(mPos);
		mDir.normalize(mDir);
		if (mCurTime >= 8000) {
			SimpleVector vec = GameUtil.vectorLeft;
			vec.set(0, 0, 1);
			Engine.camera.getCamera().a(vec, mUp);
		} else {
			Engine.camera.getCamera().a(mDir, mUp);
		}
		shakeCamera(1.5f);
		
		mCurTime += gameTime;
	}
	
	/**
	 * Pairs the value sent as arg1 with the duration in ms that is added to the schedule before it
	 * fires.
	 */
	class StateVS {
		int mState;
		int mTime;
		
		public StateVS(int state, int time) {
			mState = state;
			mTime = time;
		}
	}
}
