/*
 * Ends the race as soon as the remaining time reaches zero or goes below; every other step is left
 * to the base finish logic.
 */
package com.telmevex.car.play.goldrace;

import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.normalrace.AbstractRaceFinish;

/**
 * 剩余时间用完时结束比赛
 */
public class GoldRaceResultSystem extends AbstractRaceFinish {

	public GoldRaceResultSystem(AbstractRace race) {
		super(race);
	}
	
	@Override
	protected boolean isFinishing(long dt) {
		return mRace.getRaceContext().getRemainingTime() <= 0; // time limit reached
	}

	@Override
	protected void onFinished() {
		super.onFinished();
	}

	@Override
	protected void onFinishing() {
		super.onFinishing();
	}

	@Override
	public void reset() {
		super.reset();
	}
}
