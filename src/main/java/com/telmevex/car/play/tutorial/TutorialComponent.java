/*
 * Creates a tutorial race by passing the scene and system builder to AbstractRace, and adds a
 * stage counter that starts at 0.
 */
package com.telmevex.car.play.tutorial;

import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.RaceScene;
import com.telmevex.car.play.SystemBuilder;

public class TutorialComponent extends AbstractRace {
	protected int stage = 0;
	public TutorialComponent(RaceScene scene, SystemBuilder builder) {
		super(scene, builder);
	}
	
}
