/*
 * Base for goals judged by race time against three millisecond thresholds read from a time
 * attribute. update shows the time left until the last threshold. getResult recomputes the stars
 * from the play manager's race time until finished is set, and after that returns the stored
 * result.
 */
package com.telmevex.car.play.task;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.scene.level.LevelStar;

import org.xmlpull.v1.XmlPullParser;

public abstract class TimeBasedTask extends RaceTarget {

	protected int[] timeThresholds = new int[3];

	@Override
	public void update(long ms) {
		super.update(ms);
		
		// remaining time until the last threshold, shown in seconds
		if (currentValue != (int)(timeThresholds[2] - raceContext.raceTime)) {
			// With a last threshold of 90000 and race time 72500, 17500 remains and the text shows
			// 17. Once the last threshold has passed, the value stays at 0.
			currentValue = (int)(timeThresholds[2] - raceContext.raceTime);
			if (currentValue < 0) {
				currentValue = 0;
			}
			valueText = (int)(currentValue * 0.001) + "";
		}
	}
	
	@Override
	public void parseConfig(XmlPullParser parser) {
		prefix = "提前";
		suffix = "秒到达";
		
		for (int i = 0; i < parser.getAttributeCount(); ++i) {
			String name = parser.getAttributeName(i);
			if (!name.equals("name")) {
				String val = parser.getAttributeValue(i);
				String[] vs = val.split(",");
				if (vs.length <= 0 || vs.length == 3) {
					if(parser.getAttributeName(i).equals("time")) {
						timeThresholds[0] = Integer.parseInt(vs[0]) * 1000;
						timeThresholds[1] = Integer.parseInt(vs[1]) * 1000;
						timeThresholds[2] = Integer.parseInt(vs[2]) * 1000;
						continue;
					}
					
					throw new RuntimeException("Task" + getKey() + "的无效参数" + parser.getAttributeName(i));
				}
				else {
					throw new RuntimeException("Task配置错误,"  + getKey() + "的" + parser.getAttributeName(i) + "参数需要3个值。");
				}
			}
		}
		
		denominator = "";
	}

	@Override
	public LevelStar getResult() {
		if (!finished) {
			computeResult();
		}
		
		return result;
	}
	
	@Override
	protected void computeResult() {
		long currentTime = GameManager.getInstance().getPlayManager()
				.getRaceContext().helper.raceTime;
		
		// the first threshold the race time stays under decides the stars
		for (int i = 0; i < timeThresholds.length; ++i) {
			if (currentTime <= timeThresholds[i]) {
				// Threshold i gives the star at position i in LevelStar's declaration order, so
				// that order must line up with the thresholds.
				result = LevelStar.values()[i];
				return;
			}
		}
		result = LevelStar.EInvalid;
	}
	
}
