/*
 * A win-or-fail variant of RankTarget. It keeps the inherited ranking config and labels, but only
 * first place earns a result, three stars, and every other rank gives EInvalid. The rank is reread
 * through GameManager on each getResult call until the target is finished, and the failure
 * description is a fixed text.
 */
package com.telmevex.car.play.task;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.components.ScoreComponent;
import com.telmevex.car.scene.level.LevelStar;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.entity.Component.ComponentType;

import org.xmlpull.v1.XmlPullParser;

public class UnbeatenTarget extends RankTarget {

	@Override
	public int getIconRes() {
		return R.drawable.race_target_18;
	}
	
    @Override
    public void parseConfig(XmlPullParser xpp) {
    	// Only delegates, so the key, prefix, suffix and denominator stay those of RankTarget.
    	super.parseConfig(xpp);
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
		return "未战胜对手";
	}

	@Override
	protected void computeResult() {
		currentValue = ((ScoreComponent)GameManager.getInstance().getPlayManager()
				            .getRaceData().playerCar.getComponentByType(
			ComponentType.SCORE)).level;

		if (currentValue == 1) {
			result = LevelStar.EThree;
		} else {
			result = LevelStar.EInvalid;
		}
	}
}
