/*
 * Gives three stars once the player's score component reports active; otherwise the result keeps
 * its previous value, which is EInvalid after clearState. getResult reevaluates on every call
 * until the target is finished.
 */
package com.telmevex.car.play.task;

import com.telmevex.car.scene.level.LevelStar;
import com.telmevex.moto11.mtkb.R;

import org.xmlpull.v1.XmlPullParser;

public class KillBossTarget extends RaceTarget {

	@Override
	public int getIconRes() {
		return R.drawable.race_target_04;
	}
	
    @Override
    public void parseConfig(XmlPullParser xpp) {
    	// RaceTarget.parseConfig has an empty body, so the XML attributes go unused here.
    	super.parseConfig(xpp);
    	key = "killBoss";
    	prefix = "击杀BOSS";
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
		if (scoreComponent.isActive()) {
			result = LevelStar.EThree;
		}
	}
    
    @Override
    public boolean isManualCheck() {
        return false;
    }
}
