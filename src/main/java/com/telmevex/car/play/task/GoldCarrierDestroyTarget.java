/*
 * Counts destroyed gold carriers instead of player hits. It keeps the parent's parsing of count
 * and time thresholds and the same upgrade rule. The count is read from the race context reached
 * through GameManager, and update refreshes the shown value itself instead of calling
 * refreshValue.
 */
package com.telmevex.car.play.task;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.scene.level.LevelStar;
import com.telmevex.moto11.mtkb.R;

import org.xmlpull.v1.XmlPullParser;

public class GoldCarrierDestroyTarget extends TimedDestroyTarget {

	@Override
	public int getIconRes() {
		return R.drawable.race_target_17;
	}
	
    @Override
    public void update(long delta) {

    	int destroy = GameManager.getInstance().getPlayManager()
    			            .getRaceContext().helper.goldCarrierDestroyCount;

    	// The result only climbs. From EInvalid all three tiers are tried lowest first, so the
    	// last match wins; from EOne or ETwo only higher tiers are tried; at EThree nothing
    	// changes.
    	if (LevelStar.EInvalid == result) {
    		// A tier counts only while raceTime is still within its limit; once that time passes,
    		// that tier can no longer be gained, though a grade already earned stays.
    		if (raceContext.raceTime <= timeThresholds[2]
    					&& destroy >= counts[2]) {
				result = LevelStar.EOne;
			}

    		if (raceContext.raceTime <= timeThresholds[1]
    					&& destroy >= counts[1]) {
    			result = LevelStar.ETwo;
    		}

			if (raceContext.raceTime <= timeThresholds[0]
						&& destroy >= counts[0]) {
				result = LevelStar.EThree;
			}
		} else if (result == LevelStar.EOne) {
			if (raceContext.raceTime <= timeThresholds[1]
					&& destroy >= counts[1]) {
				result = LevelStar.ETwo;
			}

		
			if (raceContext.raceTime <= timeThresholds[0]
						&& destroy >= counts[0]) {
				result = LevelStar.EThree;
			}
		} else if (result == LevelStar.ETwo) {
			if (raceContext.raceTime <= timeThresholds[0]
						&& destroy >= counts[0]) {
				result = LevelStar.EThree;
			}
		}
		
		if (destroy != currentValue) {
			valueText = "" + destroy;
			currentValue = destroy;
		}
    }
    
    @Override
    public void parseConfig(XmlPullParser xpp) {
    	// Parent parsing runs while key is still timeToDestroy, so config errors name that key; it
    	// is replaced afterwards.
    	super.parseConfig(xpp);
    	showProgress = false;
    	key = "timeToDestroyGoldCarrier";
    	suffix = "辆运钞车";
    	denominator = "/" + counts[0];
    }
    
    @Override
    protected String getDescription() {
		return key + ":" + currentValue + "/" + counts[2];
	}
    
}
