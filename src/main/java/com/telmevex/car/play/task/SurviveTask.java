/*
 * Rates survival time in a boss fight: stars rise as race time passes each threshold, and the boss
 * is told to escape once the three-star time is reached. A player kill gives three stars at once.
 * bind must run before update and clearState, since it fetches the boss AI component and the boss
 * data they use.
 */
package com.telmevex.car.play.task;

import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.bossfight.BossAiBase;
import com.telmevex.car.play.bossfight.BossFightData;
import com.telmevex.car.scene.level.LevelStar;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.entity.Component.ComponentType;

import org.xmlpull.v1.XmlPullParser;

public class SurviveTask extends TimeBasedTask {
	protected BossAiBase bossAi;
	protected BossFightData bossData;
	
	@Override
	public int getIconRes() {
		return R.drawable.race_target_09;
	}
	
	@Override
	public void update(long ms) {
		// Thresholds here are minimum times, so checks go from one star to three. With times
		// 90,60,30, the race at 70 seconds has passed the one- and two-star times, giving ETwo.
		// escape is called only on the update that first lifts the result to EThree.
		if (bossAi.isKilledByPlayer()) {
			result = LevelStar.EThree;
		} else if(LevelStar.EInvalid == result) {
			if (raceContext.raceTime >= timeThresholds[2]) {
				result = LevelStar.EOne;
			}
			if (raceContext.raceTime >= timeThresholds[1]) {
				result = LevelStar.ETwo;
			}
			if (raceContext.raceTime >= timeThresholds[0]) {
				result = LevelStar.EThree;
				bossAi.escape();
			}
		}
		else if (result == LevelStar.EOne) {
			if (raceContext.raceTime >= timeThresholds[1]) {
				result = LevelStar.ETwo;
			}
			if (raceContext.raceTime >= timeThresholds[0]) {
				result = LevelStar.EThree;
				bossAi.escape();
			}
		}
		else if (result == LevelStar.ETwo) {
			if (raceContext.raceTime >= timeThresholds[0]) {
				result = LevelStar.EThree;
				bossAi.escape();
			}
		}
		if (currentValue != raceContext.raceTime) {
			currentValue = (int)raceContext.raceTime;
			valueText = (int)(currentValue * 0.001) + "";
		}
	}

	@Override
	public void bind(AbstractRace race) {
		super.bind(race);
		bossAi = (BossAiBase)race.getRaceData().bossCar.getComponentByType(ComponentType.AI);
		bossData = (BossFightData)race.getRaceData();
	}

	@Override
	public void parseConfig(XmlPullParser parser) {
		super.parseConfig(parser);
		exclusive = false;
		key = "timeToSurvive";
		prefix = "存活";
		suffix = "秒";
		// The denominator shows the three-star time in seconds, the point the counter counts up
		// to.
		denominator = "/" + (int)(timeThresholds[0] * 0.001);
	}

	@Override
	public LevelStar getResult() {
		return result;
	}
	
	@Override
	protected String getDescription() {
		return String.format("坚持%s 秒", currentValue);
	}
	
	@Override
	public void release() {
		bossAi = null;
		bossData = null;
		super.release();
	}
	
	@Override
	public void clearState() {
		super.clearState();
		
		bossData.setShowRaceTime(true);
		bossData.setTotalRaceTime(timeThresholds[0]);
	}
}
