/*
 * A race clock that advances only in START state and only while the boss fight data allows it,
 * writing the new time to both the race context and its helper.
 */
package com.telmevex.car.play.bossfight;

import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.RaceState;
import com.telmevex.car.play.RaceScene;
import com.telmevex.car.play.SystemBuilder;
import com.telmevex.car.play.character.skill.CharacterSkillSystem;
import com.telmevex.car.play.character.skill.SkillEffect;

public class BossFight extends AbstractRace
{
	protected BossFightData				mBossFightData;

	public BossFight(RaceScene raceData,SystemBuilder systemBuilder){
		super(raceData,systemBuilder);
        // The scene passed in must be a BossFightData, or this cast throws ClassCastException.
        mBossFightData = (BossFightData)raceData;
    }
	

	@Override
	protected void updateRaceTime(long interval)
	{
		if(getCurrentState() == RaceState.START){
			long raceTime = getRaceContext().getElapsed();
			
			if(mBossFightData.isUpdateRaceTime()){
				long newRaceTime;
				
				if(CharacterSkillSystem.getInstance().hasEffect(SkillEffect.SLOW_TIME))
				{
					// With SLOW_TIME active the clock runs at a tenth of its normal rate: a 100 ms
					// interval adds 10, and the long cast drops any fraction.
					newRaceTime = (long)(raceTime + interval * 0.1f);
				}
				else
				{
					newRaceTime = (raceTime + interval);
				}

				getRaceContext().setElapsed(newRaceTime);
				getRaceContext().helper.raceTime = newRaceTime;
			}
		}
	}
}
