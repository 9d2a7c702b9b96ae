/*
 * Grades a race by how many hits the player's score component counts within time limits.
 * parseConfig reads three count thresholds and three time thresholds. Each update upgrades the
 * result when the hit count reaches a tier's count while race time is still within that tier's
 * limit, then refreshes the shown value. getResult only returns what update has set, so a grade
 * can be gained only during updates.
 */
package com.telmevex.car.play.task;

import com.telmevex.car.scene.level.LevelStar;
import com.telmevex.moto11.mtkb.R;

import org.xmlpull.v1.XmlPullParser;

public class TimedDestroyTarget extends TimeBasedTask {

	/**
	 * Hit counts, non-increasing: counts[0] belongs to three stars and needs the most hits; equal
	 * neighbours are allowed.
	 */
	protected int[] counts = new int[3];

	@Override
	public int getIconRes() {
		return R.drawable.race_target_02;
	}
	
    @Override
    public void update(long delta) {

    	int fail = scoreComponent.getHitCount();

    	// The result never drops. From EInvalid all tiers are tested from one star up, so the
    	// highest match wins; from EOne or ETwo only higher tiers are tested; EThree is final.
    	if (LevelStar.EInvalid == result) {
    		// Example with time 60,90,120 (stored as 60000, 90000, 120000) and counts 5,3,1: at
    		// raceTime 80000 with 3 hits, the one-star tier (≤120000, ≥1) and the two-star tier
    		// (≤90000, ≥3) match, but the three-star tier fails on time, leaving ETwo.
    		if (raceContext.raceTime <= timeThresholds[2]
    					&& fail >= counts[2]) {
				result = LevelStar.EOne;
			}

    		if (raceContext.raceTime <= timeThresholds[1]
    					&& fail >= counts[1]) {
    			result = LevelStar.ETwo;
    		}

			if (raceContext.raceTime <= timeThresholds[0]
						&& fail >= counts[0]) {
				result = LevelStar.EThree;
			}
		} else if (result == LevelStar.EOne) {
			if (raceContext.raceTime <= timeThresholds[1]
					&& fail >= counts[1]) {
				result = LevelStar.ETwo;
			}

		
			if (raceContext.raceTime <= timeThresholds[0]
						&& fail >= counts[0]) {
				result = LevelStar.EThree;
			}
		} else if (result == LevelStar.ETwo) {
			if (raceContext.raceTime <= timeThresholds[0]
						&& fail >= counts[0]) {
				result = LevelStar.EThree;
			}
		}

		refreshValue();
    }
    
    @Override
    public void parseConfig(XmlPullParser xpp) {
    	key = "timeToDestroy";
    	showProgress = false;

    	for (int i = 0; i < xpp.getAttributeCount(); i++) {
    		if (xpp.getAttributeName(i).equals("name")) {
    			continue;
    		}

    		String[] values = xpp.getAttributeValue(i).split(",");
    		if (values.length > 0 && values.length != 3) {
    			throw new RuntimeException("Task配置错误," + getKey()
    					+ "的" + xpp.getAttributeName(i) + "参数需要3个值。");
    		}

    		if (xpp.getAttributeName(i).equals("count")) {
    			counts[0] = Integer.parseInt(values[0]);
    			counts[1] = Integer.parseInt(values[1]);
    			counts[2] = Integer.parseInt(values[2]);
    			// Rejects only a rise between tiers, so equal counts pass.
    			if (counts[0] < counts[1] || counts[0] < counts[2]
    					|| counts[1] < counts[2]) {
    				throw new RuntimeException("Task " + getKey() + " 的摧毁数量应该递减。");
    			}
    		} else if (xpp.getAttributeName(i).equals("time")) {
    			// Config times are multiplied by 1000 and compared directly with
    			// raceContext.raceTime; they must not decrease from the three-star tier to the
    			// one-star tier.
    			timeThresholds[0] = Integer.parseInt(values[0]) * 1000;
    			timeThresholds[1] = Integer.parseInt(values[1]) * 1000;
    			timeThresholds[2] = Integer.parseInt(values[2]) * 1000;
    			if (timeThresholds[0] > timeThresholds[1]
    					|| timeThresholds[0] > timeThresholds[2]
    					|| timeThresholds[1] > timeThresholds[2]) {
    				throw new RuntimeException("Task" + getKey()
    						+ "的时间应该递增。");
    			}
    		} else {
    			throw new RuntimeException("Task" + getKey()
    					+ "的无效参数" + xpp.getAttributeName(i));
    		}
    	}

    	prefix = "摧毁";
    	suffix = "车辆";
    	denominator = "/" + counts[0];
    }
    
    @Override
    public LevelStar getResult() {
    	return result;
    }
    
	/**
	 * Rewrites valueText only when the hit count has changed; the -1 start makes the first call
	 * always write it.
	 */
	protected void refreshValue() {
		if (currentValue != scoreComponent.getHitCount()) {
			currentValue = scoreComponent.getHitCount();
			valueText = "" + currentValue;
		}
	}
}
