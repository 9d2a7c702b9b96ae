/*
 * Race system whose every update posts the integer pair -1, -1 through EventPoster; the stored
 * race is not read after construction.
 */
package com.telmevex.car.play.tutorial;

import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.RaceSystem;
import com.telmevex.car.util.EventPoster;

public class ClearViewSystem extends RaceSystem 
{
	private AbstractRace mRace;
	
	public ClearViewSystem(AbstractRace race)
	{
		super(race.getGameContext());
		
		mRace = race;
	}
	
	@Override
	public void update(long elapsedMillis)
	{
		EventPoster.postIntPair(-1, -1);
	}
}
