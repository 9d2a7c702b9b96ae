/*
 * Race-finish system whose finishing check returns false for every game time, so its finish
 * condition never holds.
 */
package com.telmevex.car.play.tutorial;

import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.normalrace.AbstractRaceFinish;

public class NoFinishResultSystem extends AbstractRaceFinish
{
	public NoFinishResultSystem(AbstractRace race)
	{
		super(race);
	}
	
	@Override
	protected boolean isFinishing(long gameTime)
	{
		return false;
	}
}
