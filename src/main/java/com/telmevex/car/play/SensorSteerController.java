/*
 * Steers the player car either by accelerometer tilt or by touches on the left or right half of
 * the screen. The steering side goes into the MoveComponent's stepIndex: 0 straight, 1 for a
 * left-half touch or negative tilt, 2 for a right-half touch or positive tilt. Turn strength goes
 * into speedScale. The controller's level picks the mode: 1 lets onSensorChanged steer and 0 lets
 * onTouch steer, and message 3500 switches between them. Input is ignored until onStart enables
 * it, which never happens in boss fights; onPreStart and reset disable it again.
 */
package com.telmevex.car.play;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import com.telmevex.car.constants.GameConstants;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.components.ControllerComponent;
import com.telmevex.car.play.data.ControlConfig;
import com.telmevex.car.play.data.GameInfo;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.MoveComponent;
import com.telmevex.woo3d.log.DebugLog;
import com.telmevex.woo3d.log.DebugUtils;

public class SensorSteerController extends RaceSystem implements
		SensorEventListener, EventListener, TouchListener {

	/**
	 * Upper bound, in radians, for the tilt stored in controller.timer; 35 degrees is about 0.611.
	 */
	private static final float MAX_TILT_RAD = (float) Math.toRadians(35);

	/**
	 * 传感器最低感应角度
	 */
	private float startRotateDegree = 2;
	/** 控制器组件 */
	private ControllerComponent controller;

	/**
	 * 移动控制组件
	 */
	private MoveComponent moveComponent;
	/** 是否触摸按下 */
	private boolean touchDown = false;

	/**
	 * 是否销毁
	 */
	private boolean destroyed;

	/** 屏幕宽度 */
	private int screenWidth;
	/** 有多少个传感器在工作 */
	private int sensorRefCount = 0;
	/**
	 * 左右方向切换时间
	 */
	private long dirChangeTime = 0;

	/**
	 * Tilt in degrees beyond which speedScale stops growing; configure sets it from ControlConfig.
	 */
	private float maxRotateDegree;

	/**
	 * 旋转角度乘数
	 */
	private float rotateMultiplier;

	/**
	 * 指示直行有了一段空白时间，需要重置方向值
	 */
	private boolean needsReset = true;

	/**
	 * 允许直行的时间
	 */
	private long idleTime = 0;

	/**
	 * 上次转弯方向
	 */
	private int lastDirection = 0;

	/** 传感器管理者 */
	private SensorManager sensorManager;

	private Sensor accelerometer;

	/**
	 * Magnitude of the last tilt in degrees; reset() sets it back to 0.
	 */
	private float absTilt;

	/**
	 * Gates both sensor and touch input; it starts false, so nothing steers before onStart.
	 */
	private boolean enabled = false;

	/**
	 * Needs the race's playerCar to have CONTROLLER and MOVE components. configure runs before the
	 * listeners are registered, so the thresholds are set before any callback.
	 */
	public SensorSteerController(AbstractRace context, int level) {
		super(context.getGameContext());

		GameEntity playerCar = context.getRaceData().playerCar;
		this.controller = (ControllerComponent) playerCar
				.getComponentByType(ComponentType.CONTROLLER);
		this.moveComponent = (MoveComponent) playerCar
				.getComponentByType(ComponentType.MOVE);

		screenWidth = GameConstants.screenWidth;

		// get the sensor service
		this.sensorManager = (SensorManager) playerCar.getGameContext()
				.getContext().getSystemService(Context.SENSOR_SERVICE);

		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		ControlConfig config = GameInfo.getControlConfig();
		configure(level, config.getRotateMulit(), config.getStartRotateDegree(),
				config.getMaxRotateDegree());

		context.registerMessageListener(3500, this);

		context.registerTouchListener(this);

		registerSensor();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	protected boolean canUpdate(RaceState state) {
		// Also runs during PRESTART, although update itself does nothing.
		return state == RaceState.START || state == RaceState.PRESTART;
	}

	@Override
	public SystemType getType() {
		return SystemType.EControllSystem;
	}

	@Override
	public void onDestroy() {
		// The sensor is unregistered before the references are cleared, and destroyed also stops
		// late readings in onSensorChanged.
		super.onDestroy();
		destroyed = true;
		unregisterSensor();
		setGameContext(null);
		this.sensorManager = null;
		this.accelerometer = null;
		this.moveComponent = null;
		this.controller = null;
		this.moveComponent = null;
	}

	@Override
	protected void onFinishing() {
		reset();
	}

	@Override
	protected void onPreStart() {
		super.onPreStart();
		setEnabled(false);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Readings are ignored while disabled or destroyed, and only level 1 uses the
		// accelerometer.
		if (!enabled || destroyed) {
			return;
		}
		if (controller.level != 1) {
			return;
		}
		switch (event.sensor.getType()) {
		case Sensor.TYPE_ACCELEROMETER: {
			float tilt = readTilt(event);
			// controller.timer receives the tilt in radians, clamped to ±MAX_TILT_RAD, so 50°
			// becomes about 0.611; the steering below uses the unclamped degrees.
			controller.timer = (float) Math.toRadians(tilt);

			if (controller.timer > 0 && controller.timer > MAX_TILT_RAD) {
				controller.timer = MAX_TILT_RAD;
			} else if (controller.timer < 0 && controller.timer < -MAX_TILT_RAD) {
				controller.timer = -MAX_TILT_RAD;
			}

			handleTilt(tilt);

			break;
		}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// In a boss fight input stays disabled, so neither sensor nor touch steers.
		boolean isBoss = GameManager.getInstance().getEngine().raceType == RaceType.BOSS_FIGHT;
		if (!isBoss) {
			setEnabled(true);
		}
	}

	/**
	 * sensorRefCount keeps this to one registration at game rate; a second call only logs.
	 */
	private void registerSensor() {
		if (sensorRefCount < 1) {
			this.sensorManager.registerListener(this, this.accelerometer, SensorManager.SENSOR_DELAY_GAME);
			this.sensorRefCount++;
			DebugLog.log("sensor", "addSensor: " + this.sensorRefCount);
		} else {
			DebugLog.log("sensor", "addSensor: has added! no add again!");
		}
	}

	@Override
	public void reset() {
		absTilt = 0;
		this.moveComponent.stepIndex = 0;
		this.moveComponent.speedScale = 1.0f;
		controller.timer = 0;
		enabled = false;
	}

	@Override
	public void onEvent(int msgType, Object[] params) {
		switch (msgType) {
		case 3500:
			setControlMode((Integer) params[0]);
			break;
		default:
			throw new RuntimeException("错误的消息id: " + msgType);
		}

	}

	/**
	 * Acts only in touch mode (level 0). Each event while held picks a side by comparing x with
	 * half the screen width.
	 */
	@Override
	public void onTouch(MotionEvent event) {
		if (!enabled) {
			return;
		}
		// 使用重力感应来控制移动则忽略该操作
		if (controller.level == 0) {
			
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				touchDown = true;
			}
			// On ACTION_DOWN this else-if also runs, because touchDown was just set, so steering
			// starts with the first touch event.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				touchDown = false;
				this.moveComponent.stepIndex = 0;
			} else if (touchDown) {
				// 判断在左边还是右边
				boolean left = isLeftTouch(event);

				if (left) {
					this.moveComponent.stepIndex = 1;
					// dirChangeTime restarts whenever the side differs from the previous one;
					// lastDirection keeps 1 or 2 across touches.
					if (lastDirection != this.moveComponent.stepIndex) {
						dirChangeTime = 0;
					}
					lastDirection = this.moveComponent.stepIndex;
				} else {
					this.moveComponent.stepIndex = 2;
					if (lastDirection != this.moveComponent.stepIndex) {
						dirChangeTime = 0;
					}
					lastDirection = this.moveComponent.stepIndex;
				}
				// 重置空白时间
				idleTime = 0;
			}
		} else {
			DebugLog.log("ctrl", "use sensor, ingore touch");
		}
	}

	/**
	 * Switching to touch mode (0) sets needsReset and clears idleTime; every switch straightens
	 * the car.
	 */
	public void setControlMode(int mode) {
		this.controller.level = mode;
		if (controller.level == 0) {
			needsReset = true;
			idleTime = 0;
		}
		resetSteering();
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public void update(long deltaTime) {
	}

	/**
	 * Does nothing unless registerSensor succeeded; the count drops back to 0, so a later
	 * registerSensor can register again.
	 */
	private void unregisterSensor() {
		if (sensorRefCount > 0) {
			sensorRefCount--;
			sensorManager.unregisterListener(this, accelerometer);
			//unregister 所有
			sensorManager.unregisterListener(this);
			DebugLog.log("sensor", "removeSensor: " + sensorRefCount);
		}
	}

	/**
	 * Steers only when |tilt| exceeds startRotateDegree. With a 2° threshold, -1.5° straightens
	 * the car and -10° sets stepIndex 1.
	 */
	private void handleTilt(float tilt) {
		absTilt = Math.abs(tilt);
		if (exceedsThreshold(absTilt)) {
			applyTiltAmount(absTilt);
			applyTiltDirection(tilt);
		} else {
			resetSteering();
		}
	}

	/**
	 * 重置车转向
	 */
	private void resetSteering() {
		this.moveComponent.stepIndex = 0;
		this.moveComponent.speedScale = 1.0f;
	}

	private boolean exceedsThreshold(float tilt) {
		return tilt > startRotateDegree;
	}

	private float readTilt(SensorEvent event) {
		// Treats the Y acceleration divided by 10 as a sine, clamped just inside ±1 so asin stays
		// defined, and returns degrees. A value of 4.9 gives asin(0.49), about 29.3°, and 12
		// clamps to 0.999, about 87.4°.
		float tiltY = event.values[1] / 10f;
		if (tiltY >= 1.0f) {
			tiltY = 0.999f;
		} else if (tiltY <= -1.0f) {
			tiltY = -0.999f;
		}
		float tilt = (float) Math.toDegrees((float) Math.asin(tiltY));
		return tilt;
	}

	private boolean isLeftTouch(MotionEvent event) {
		// Uses integer division on the width read in the constructor; on a 1080-wide screen, x
		// below 540 counts as left.
		boolean left = event.getX() < screenWidth / 2;
		return left;
	}

	private void applyTiltDirection(float tilt) {
		if (tilt < 0) {
			this.moveComponent.stepIndex = 1;
		} else {
			this.moveComponent.stepIndex = 2;
		}
	}

	/**
	 * speedScale = 2 × (tilt / maxRotateDegree) × (rotateMultiplier + 1), with tilt capped at
	 * maxRotateDegree. With a 30° maximum and a multiplier of 0.5, a 15° tilt gives 2 × 0.5 × 1.5
	 * = 1.5, and any tilt past 30° gives 3.
	 */
	private void applyTiltAmount(float tilt) {
		this.moveComponent.speedScale = 1.0f;
		DebugUtils.checkTrue(tilt >= startRotateDegree);
		
		// 超过最大角度， 按最大角度处理
		if (tilt > maxRotateDegree) {
			tilt = maxRotateDegree; 
		}
		this.moveComponent.speedScale *= (2.0f * (tilt / maxRotateDegree)) * (rotateMultiplier + 1);
	}

	/**
	 * Called once from the constructor with the level and the three tilt parameters from
	 * ControlConfig, before any listener is registered.
	 */
	private void configure(int level, float turningMulit, float minDegree, float maxDegree) {
		controller.level = level;
		rotateMultiplier = turningMulit;
		startRotateDegree = minDegree;
		maxRotateDegree = maxDegree;
		DebugLog.log("control", "added rotate mulit: " + rotateMultiplier);
		DebugLog.log("control", "start rotate degree: " + startRotateDegree);
		DebugLog.log("control", "max rotate degree: " + maxRotateDegree);
	}
}
