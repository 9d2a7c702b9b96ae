/*
 * Awards stars for the score component's tick count reached before each time threshold, and the
 * result only moves upward from EInvalid. parseConfig reads the count and time attributes itself
 * instead of calling the parent. update does not call the parent either, so the display shows the
 * tick count rather than the remaining time.
 */
package com.telmevex.car.play.task;

import com.telmevex.car.scene.level.LevelStar;
import com.telmevex.moto11.mtkb.R;

import org.xmlpull.v1.XmlPullParser;

public class FlyTask extends TimeBasedTask {

	protected int[] countLimits = new int[3];
	
	@Override
	public int getIconRes() {
		return R.drawable.race_target_15;
	}
	
	@Override
	public void update(long ms) {
		// Checks run from the one-star pair to the three-star pair, so the last satisfied pair
		// wins. With counts 5,3,1 and times 60,90,120, a count of 3 at 80 seconds misses three
		// stars on count and gives ETwo.
		int flyCount = scoreComponent.getTicks();
		if(LevelStar.EInvalid == result) {
			if (raceContext.raceTime <= timeThresholds[2]) {
				if (flyCount >= countLimits[2]) {
					result = LevelStar.EOne;
				}
			}
			if (raceContext.raceTime <= timeThresholds[1]) {
				if (flyCount >= countLimits[1]) {
					result = LevelStar.ETwo;
				}
			}
			if (raceContext.raceTime <= timeThresholds[0]) {
				if (flyCount >= countLimits[0]) {
					result = LevelStar.EThree;
				}
			}
		}
		else if (result == LevelStar.EOne) {
			if (raceContext.raceTime <= timeThresholds[1]) {
				if (flyCount >= countLimits[1]) {
					result = LevelStar.ETwo;
				}
			}
			if (raceContext.raceTime <= timeThresholds[0]) {
				if (flyCount >= countLimits[0]) {
					result = LevelStar.EThree;
				}
			}
		}
		else if (result == LevelStar.ETwo) {
			if (raceContext.raceTime <= timeThresholds[0]) {
				if (flyCount >= countLimits[0]) {
					result = LevelStar.EThree;
				}
			}
		}
		
		if (currentValue != scoreComponent.getTicks()) {
			currentValue = scoreComponent.getTicks();
			valueText = currentValue + "";
		}
	}

	@Override
	public void parseConfig(XmlPullParser parser) {
		key = "timeToFly";
		showProgress = false;
		prefix = "飞跃";
		suffix = "次";
		for (int i = 0; i < parser.getAttributeCount(); ++i) {
			String name = parser.getAttributeName(i);
			if (!name.equals("name")) {
				String val = parser.getAttributeValue(i);
				String[] vs = val.split(",");
				// Every attribute except name needs three values. Counts must not increase and
				// times must not decrease, so three stars always needs the most ticks in the least
				// time.
				if (vs.length <= 0 || vs.length == 3) {
					if (parser.getAttributeName(i).equals("count")) {
						countLimits[0] = Integer.parseInt(vs[0]);
						countLimits[1] = Integer.parseInt(vs[1]);
						countLimits[2] = Integer.parseInt(vs[2]);
						
						if (!(countLimits[0] >= countLimits[1] && countLimits[0] >= countLimits[2] 
								&& countLimits[1] >= countLimits[2])) {
							throw new RuntimeException("Task " + getKey() + " 的Fly数量应该递减。");
						}
						continue;
					}
					if (parser.getAttributeName(i).equals("time")) {
						// Seconds from the config are stored as milliseconds to match the race
						// time, which displays divide by 1000 to show seconds.
						timeThresholds[0] = Integer.parseInt(vs[0]) * 1000;
						timeThresholds[1] = Integer.parseInt(vs[1]) * 1000;
						timeThresholds[2] = Integer.parseInt(vs[2]) * 1000;
						if(!(timeThresholds[0] <= timeThresholds[1] 
								&& timeThresholds[0] <= timeThresholds[2]
								&& timeThresholds[1] <= timeThresholds[2])) {
							throw new RuntimeException("Task" + getKey() + "的时间应该递增。");
						}
						continue;
					}
					
					throw new RuntimeException("Task" + getKey() + "的无效参数" + parser.getAttributeName(i));
				}
				else {
					throw new RuntimeException("Task配置错误,"  + getKey() + "的" + parser.getAttributeName(i) + "参数需要3个值。");
				}
			}
		}
		denominator = "/" + countLimits[0];
	}

	@Override
	public LevelStar getResult() {
		return result;
	}
	
}
