/*
 * Race system shell for boss-fight drops. The constructor hands RaceSystem only the race's game
 * context, update and reset do nothing, and onDestroy only defers to the parent, so the fields
 * keep their initial values here.
 */
package com.telmevex.car.play.bossfight;

import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.RaceSystem;
import com.telmevex.woo3d.entity.MoveComponent;

import java.util.ArrayList;

//掉落道具系统
public class BossFightItemsSystem extends RaceSystem {
	protected BossAiBase mBossAi;
	protected BossFightData mRaceData;
	protected MoveComponent mPlayerMove;
	protected float mCurrentMeters;
	protected ArrayList mBossFightItems = new ArrayList();
	protected float mGiveItemMeter = 2000f;
	
	public BossFightItemsSystem(AbstractRace race) {
		super(race.getGameContext());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void update(long deltaTime) {
	}
	
	@Override
	public void reset() {
	}
}
