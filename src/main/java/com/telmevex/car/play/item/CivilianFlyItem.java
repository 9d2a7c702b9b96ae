/*
 * An intro animation that switches to the fly settings 2000, 100 and 200 when its target is one of
 * the race's civilians, and starts in STATUS 1.
 */
package com.telmevex.car.play.item;

import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.ai.CarIntroAnimation;
import com.telmevex.woo3d.entity.GameEntity;

public class CivilianFlyItem extends CarIntroAnimation
{
	public CivilianFlyItem(AbstractRace race, GameEntity targetEntity)
	{
		super(race, targetEntity);

		if (targetEntity != null && mRace.getRaceData().civilians != null)
		{
			for (int i=0; i<mRace.getRaceData().civilians.length; i++)
			{
				// The check uses reference equality, so only that exact civilian instance matches.
				if (mRace.getRaceData().civilians[i] == targetEntity)
				{
					FLY_TIME = 2000;
					FLY_HEIGHT = 100;
					FLY_HORIZONTAL = 200;
					break;
				}
			}
		}
	}

	@Override
	public void beginState()
	{
		STATUS = 1;
	}
}
