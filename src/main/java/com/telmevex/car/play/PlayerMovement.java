/*
 * Base race system for player movement that holds three flags able to disable penalties, a player
 * collision switch, a collision-destroy setting and a speed-driven camera pivot offset.
 * createInstance picks the concrete subclass from an integer attribute. updateCameraOffset eases
 * the stored offset toward a speed-based target and pushes it to the engine camera's follow mode.
 */
package com.telmevex.car.play;

import com.telmevex.woo3d.math.RandomUtil;
import com.telmevex.woo3d.log.DebugUtils;
import com.telmevex.woo3d.util.Engine;

public abstract class PlayerMovement extends RaceSystem {

	protected static final float CAMREA_MAX = 500;
	protected static final float CAMREA_MIN = 200;
	protected static final float CAMERA_OFFSET = -40f;
	protected static final float TURN_CHANGE_SPEED = 30f;
	protected static final float CAMERA_CHANGE_SPEED = 1f;
	
	protected boolean mDisablePenalty = false;
	protected boolean mInvincibilityDisablePenalty = false;
	protected boolean mArmorDisablePenalty = false;
	protected boolean mEnablePlayerCollisionSystem = false;
	protected boolean mEnableCollisionDestroy = true;
	protected float mCameraOffset = 0.0f;
	
	public static PlayerMovement createInstance(AbstractRace game, int attr) {
		PlayerMovement movement = null;
		switch(attr) {
		// 0 builds CarMovement, 1 builds PlayerCar, and any other value hits
		// DebugUtils.checkTrue(false); if that returns, the result is null.
		case 0:
			movement = new CarMovement(game);
			break;
		case 1:
			movement = new PlayerCar(game);
			break;
		default:
			DebugUtils.checkTrue(false);
			break;
		}
		return movement;
	}
	
	public static SystemType sGetType() {
		return SystemType.EPlayerMovement;
	}

	public PlayerMovement(AbstractRace game) {
		super(game.getGameContext());
		// Read once at construction, so later changes to the environment config do not reach this
		// system.
		mEnableCollisionDestroy = game.getRaceData().env.enableCollisionDestroy;
	}
	
	public void SetPlayerCollisionState(boolean state) {
		mEnablePlayerCollisionSystem = state;
	}
	
	/**
	 * Maps an attribute around a base of 150 to a multiplier: 250 gives 1.1, 150 gives 1.0 and 50
	 * gives 0.9.
	 */
	protected float controlAttributeToParameter(float attribute) {
		float param = 0.0f;
		float base = 150.0f;
		param = 1.0f + (attribute - base) * 0.001f;
		return param;
	}

	public boolean getDisablePenalty() {
		return mDisablePenalty;
	}

	@Override
	public SystemType getType() {
		return SystemType.EPlayerMovement;
	}
	
	public boolean isDisablePenalty() {
		// True when any of the three flags is set, whereas getDisablePenalty reports only the
		// first flag.
		return mDisablePenalty || mInvincibilityDisablePenalty || mArmorDisablePenalty;
	}

	@Override
	public void reset() {
		
	}
	
	public void setArmorDisablePenalty(boolean enabled) {
		mArmorDisablePenalty = enabled;
	}

	public void setDisablePenalty(boolean enabled) {
		mDisablePenalty = enabled;
	}

	public void setInvincibilityDisablePenalty(boolean enabled) {
		mInvincibilityDisablePenalty = enabled;
	}
	
	protected void updateCameraOffset(float startSpeed, long timeElapsed) {
		// The target grows from 0 at speed 200 or below to -40 at speed 500 or above; speed 350
		// gives 0.5 × -40 = -20. The offset moves toward it by CAMERA_CHANGE_SPEED per second of
		// elapsed time, so a 16 ms frame moves it by 0.016 at most.
		float dest = Math.max(0, Math.min((startSpeed - 200.0f) / 300.0f, 1)) * CAMERA_OFFSET;
		mCameraOffset = RandomUtil.approach(mCameraOffset, dest, CAMERA_CHANGE_SPEED * timeElapsed * 0.001f);
		// Keeps the offset at -25 or below, so the clamp decides the offset until the target
		// itself drops under -25, which takes a speed above 387.5.
		if (mCameraOffset > -25) {
			mCameraOffset = -25;
		}
		Engine.camera.followMode.setPivotOffset(mCameraOffset);
	}
}
