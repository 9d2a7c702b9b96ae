/*
 * Grades by finishing position, read from the player car's score component level. First place
 * gives three stars, second two and third one; any other value gives EInvalid. The level is
 * fetched through GameManager on each getResult call until the target is finished, not through the
 * bound scoreComponent.
 */
package com.telmevex.car.play.task;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.components.ScoreComponent;
import com.telmevex.car.scene.level.LevelStar;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.entity.Component.ComponentType;

import org.xmlpull.v1.XmlPullParser;

public class RankTarget extends RaceTarget {

	@Override
	public int getIconRes() {
		return R.drawable.race_target_01;
	}
	
    @Override
    public void parseConfig(XmlPullParser xpp) {
    	key = "byRanking";
    	prefix = "获得第";
    	suffix = "名";
    	// The denominator is the plain text 1, not a slash fraction as in the other targets.
    	denominator = "1";
    }
    
    @Override
    public LevelStar getResult() {
    	if (!finished) {
    		computeResult();
    	}
    	
    	return result;
    }
    
    @Override
    protected String getDescription() {
		return key + ":" + currentValue;
	}

	@Override
	protected void computeResult() {
		// currentValue holds the rank, which getDescription reports on failure.
		currentValue = ((ScoreComponent)GameManager.getInstance().getPlayManager()
				            .getRaceData().playerCar.getComponentByType(
			ComponentType.SCORE)).level;

		if (currentValue == 1) {
			result = LevelStar.EThree;
		} else if (currentValue == 2) {
			result = LevelStar.ETwo;
		} else if (currentValue == 3) {
			result = LevelStar.EOne;
		} else {
			result = LevelStar.EInvalid;
		}
	}
}
