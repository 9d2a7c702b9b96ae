/*
 * Awards stars for reaching combo counts within time limits, using the counts and time thresholds
 * that the parent's parseConfig reads. The result only ever moves upward. Each update checks the
 * one-star pair first and the three-star pair last, so the best pair met at the current race time
 * wins.
 */
package com.telmevex.car.play.task;

import com.telmevex.car.scene.level.LevelStar;
import com.telmevex.moto11.mtkb.R;

import org.xmlpull.v1.XmlPullParser;

public class ComboAccruedTask extends TimedDestroyTarget {

	@Override
	public int getIconRes() {
		return R.drawable.race_target_16;
	}
	
	@Override
	public void update(long ms) {
		// With counts 10,6,3 and thresholds 30000,45000,60000, a combo of 6 at race time 40000
		// meets the two-star pair but misses the three-star time, so the result becomes ETwo.
		int combo = scoreComponent.getComboCount();
		if(LevelStar.EInvalid == result) {
			if (raceContext.raceTime <= timeThresholds[2]) {
				if (combo >= counts[2]) {
					result = LevelStar.EOne;
				}
			}
			if (raceContext.raceTime <= timeThresholds[1]) {
				if (combo >= counts[1]) {
					result = LevelStar.ETwo;
				}
			}
			if (raceContext.raceTime <= timeThresholds[0]) {
				if (combo >= counts[0]) {
					result = LevelStar.EThree;
				}
			}
		}
		else if (result == LevelStar.EOne) {
			if (raceContext.raceTime <= timeThresholds[1]) {
				if (combo >= counts[1]) {
					result = LevelStar.ETwo;
				}
			}
			if (raceContext.raceTime <= timeThresholds[0]) {
				if (combo >= counts[0]) {
					result = LevelStar.EThree;
				}
			}
		}
		else if (result == LevelStar.ETwo) {
			if (raceContext.raceTime <= timeThresholds[0]) {
				if (combo >= counts[0]) {
					result = LevelStar.EThree;
				}
			}
		}
		
		if (currentValue != scoreComponent.getComboCount()) {
			currentValue = scoreComponent.getComboCount();
			valueText = currentValue + "";
		}
	}

	@Override
	public void parseConfig(XmlPullParser parser) {
		super.parseConfig(parser);
		showProgress = false;
		key = "timeToComboAccrued";
		prefix = "Combo";
		suffix = "次";
		denominator = "/" + counts[0];
	}

	@Override
	public LevelStar getResult() {
		return result;
	}

	@Override
	protected String getDescription() {
		return key + ":" + currentValue + "/" + counts[2];
	}
}
