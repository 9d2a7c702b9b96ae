/*
 * Adapts the base player car to the boss arena: it keeps the car inside a fixed road width,
 * chooses collision radii by the invincibility buff, caps steering rotation and pins the follow
 * camera's pivot. checkCollision clamps mStep, the planned movement for this frame, at the road
 * edges, then tests it against obstacles and sets mComCollision.collided only for a hit while not
 * invincible. checkCollisionWithCivilians fires an entity event on each civilian touched and
 * shakes the screen.
 */
package com.telmevex.car.play.bossfight;

import com.threed.jpct.SimpleVector;
import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.ParticleManager;
import com.telmevex.car.play.PlayerCar;
import com.telmevex.car.play.buff.BuffType;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.camera.ViewModeFollow;
import com.telmevex.woo3d.util.Engine;

import java.util.ArrayList;

public class BossFightPlayerMovementSystem extends PlayerCar 
{
	protected static final float TURN_LIMIT = 0.9424778f;

	public BossFightPlayerMovementSystem(AbstractRace pRace) 
	{
		super(pRace);
	}

	@Override
	protected void checkCollision(long pElapsedTime) 
	{
		// half width of road
		final float HALF_PLAY_ROAD = 275.0f;
		final float LIMIT = HALF_PLAY_ROAD;
		
		SimpleVector p = mComModel.position(GameUtil.vectorOrigin);
		
		// If the planned step would carry x past ±275, the sideways step is zeroed and a hit
		// particle is spawned, +1 at the left edge and -1 at the right. Example: at x 270 with
		// step 10, 280 > 275 so the step is cancelled.
		if (p.x + mStep.x < -LIMIT)
		{
			mStep.x = 0;
			ParticleManager.getInstance().spawn(+1, mComModel.getObject3d(), "hit");
		}
		else if (p.x + mStep.x > LIMIT) 
		{
			mStep.x = 0;
			ParticleManager.getInstance().spawn(-1, mComModel.getObject3d(), "hit");
		}

		// The flag left from an earlier frame is cleared first, so the value after this method
		// reflects only this frame's test.
		if (mComCollision.collided)
		{
			mComCollision.resetState();
		}

		boolean isInvincible = mPlayerBuff.hasBuff(BuffType.EINVINCIBILITY);
		final float INFINITE_RADIUS = 30.0f;
		final float PLAYER_RADIUS = 20.0f;
		// Invincibility widens the test radius from 20 to 30 but never sets collided.
		float radius = isInvincible ? INFINITE_RADIUS : PLAYER_RADIUS;
		// A result that differs from mStep counts as a collision.
		if (!checkForCollisionRound(mStep, radius, false, true).equals(mStep) 
				&& !isInvincible)
		{
			mComCollision.collided = true;
		}
	}

	@Override
	protected void checkCollisionWithCivilians(SimpleVector pStep, float pRadius,
			boolean pBoost, boolean pJump, ArrayList pCollisionPts)
	{
		if (null == mCivilianEntities)
		{
			return;
		}

		// Civilian contact radius is 6 when invincible and 1 otherwise.
		float radius = mPlayerBuff.hasBuff(BuffType.EINVINCIBILITY) ? 6 : 1;
		for (int i = 0; i < mCivilianEntities.length; ++i)
		{
			// 活着的
			if (!mCivilianModels[i].getObject3d().g())
			{
				continue;
			}

			SimpleVector p1 = mCivilianModels[i].position(GameUtil.vectorOrigin);
			float r1 = radius;
			// A positive return is treated as contact.
			float r2 = checkForSpheresCollision(mCivilianModels[i], p1, r1);
			if (r2 > 0) 
			{
				// collision detected
				mCivilianEntities[i].fireEntityEvent(mPlayerEntity);
				shakeScreen();
			}
		}
	}

	
	@Override
	protected float limitRoate(final float f)
	{
		// Clamps to [-TURN_LIMIT, TURN_LIMIT]; for example 1.2 becomes 0.9424778, while -0.5
		// passes unchanged.
		if (f > TURN_LIMIT)
		{
			return TURN_LIMIT;
		}
		else if (f < -TURN_LIMIT)
		{
			return -TURN_LIMIT;
		}
		else
		{
			return f;
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();

		ViewModeFollow mode = Engine.camera.followMode;
		if (null != mode)
		{
			// Height clamping is switched off at race start, when a follow mode exists.
			mode.setClampHeight(false);
		}
	}
	
	@Override
	protected void updateCameraOffset(final float steer, final long pElapsedTime)
	{
		// Steer and elapsed time are ignored; the pivot offset is held at -70 on every call.
		float pivotOffset = -70 ;
		Engine.camera.followMode.setPivotOffset(pivotOffset);
	}
}
