/*
 * Race context for normal races that narrows the scene data to NormalRaceData, so systems can
 * reach its fields. getRaceData goes through the same cast, so scene data of another RaceScene
 * type fails with ClassCastException.
 */
package com.telmevex.car.play.normalrace;

import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.RaceScene;
import com.telmevex.car.play.SystemBuilder;

public class NormalRaceContext extends AbstractRace {
	
	public NormalRaceContext(RaceScene data, SystemBuilder builder) {
		super(data, builder);
	}
	public NormalRaceData getNormalRaceData() {
		return (NormalRaceData)super.getRaceData();
	}

	@Override
	public RaceScene getRaceData() {
		return this.getNormalRaceData();
	}

	@Override
	public void update(long elapsedTime) {
		super.update(elapsedTime);
	}

}
