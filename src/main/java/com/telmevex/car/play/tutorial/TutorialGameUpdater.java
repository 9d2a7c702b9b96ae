/*
 * Registers a race system on the race's game context whose update ignores the game time and does
 * nothing.
 */
package com.telmevex.car.play.tutorial;

import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.RaceSystem;

public class TutorialGameUpdater extends RaceSystem {

	public TutorialGameUpdater(final AbstractRace abstractRace) {
		super(abstractRace.getGameContext());
	}

	@Override
	public void update(long gameTime) {
		
	}
}
