/*
 * At race finish, after the base finishing work, asks the owning race for an ItemEntry array and
 * steps over its non-null entries. Query 140 is used in GOLD camera mode and 141 in every other
 * mode.
 */
package com.telmevex.car.play;

import com.telmevex.car.play.data.GameInfo;
import com.telmevex.car.play.data.ItemEntry;

/**
 * 在比赛结束时查询奖励物品
 */
public class AwardSystem extends RaceSystem {
	private AbstractRace race;

	public AwardSystem(AbstractRace base) {
		super(base.getGameContext());
		race = base;
	}
	
	private void grantRewards(){
		RaceType raceType = GameInfo.getInstance().getCameraState().getMode();
		ItemEntry[] ie;
		if(raceType == RaceType.GOLD)
			ie = (ItemEntry[])race.query(140, null);
		else ie = (ItemEntry[])race.query(141, null);
		switch (raceType){
		default:
			if(ie != null && ie.length > 0)
				for(int i = 0; i < ie.length; i ++){
					if(ie[i] == null)
						continue;
					
				}
			break;
		}
	}

	@Override
	protected void onFinishing() {
		super.onFinishing();
		// Runs after super.onFinishing, so the base finishing step has completed before the reward
		// query is sent.
		grantRewards();
	}

	@Override
	public void update(long timeElapsed) {
		
	}

}
