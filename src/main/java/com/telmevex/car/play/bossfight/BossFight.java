package com.telmevex.car.play.bossfight;

import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.RaceScene;
import com.telmevex.car.play.SystemBuilder;
import com.telmevex.car.play.character.skill.CharacterSkillSystem;

public class BossFight extends AbstractRace
{
	protected BossFightData				mBossFightData;

	public BossFight(RaceScene raceData,SystemBuilder systemBuilder){
		super(raceData,systemBuilder);
        mBossFightData = (BossFightData)raceData;
    }
	

	@Override
	protected void updateRaceTime(long interval)
	{
		if(getCurrentState() == RaceState.START){
			long raceTime = getRaceContext().getRaceTime();
			
			if(mBossFightData.isUpdateRaceTime()){
				long newRaceTime;
				
				if(CharacterSkillSystem.getInstance().hasEffect(CharacterSkillSystem.SkillEffect.SLOW_TIME))
				{
					newRaceTime = (long)(raceTime + interval * 0.1f);
				}
				else
				{
					newRaceTime = (raceTime + interval);
				}

				getRaceContext().setRaceTime(newRaceTime);
				getRaceContext().stats.raceTime = newRaceTime;
			}
		}
	}
}
