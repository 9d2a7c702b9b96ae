/*
 * Reuses the car intro animation for an AI wipeout, setting FLY_TIME to 1000 and both fly
 * distances to 100; drop only calls b(false) on the object.
 */
package com.telmevex.car.play.bossfight;

import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.ai.CarIntroAnimation;
import com.telmevex.woo3d.entity.GameEntity;

public class BossFightAiWipeout extends CarIntroAnimation
{
	public BossFightAiWipeout(AbstractRace race, GameEntity carEntity)
	{
		super(race, carEntity);
		FLY_TIME = 1000;
		FLY_HEIGHT = 100;
        FLY_HORIZONTAL = 100;
	}

	@Override
	public void beginState()
	{
		STATUS = 1;
	}

	@Override
	protected void drop(long interval)
	{
		if(mObj3D != null)
		{
			mObj3D.b(false);
		}
	}
}
