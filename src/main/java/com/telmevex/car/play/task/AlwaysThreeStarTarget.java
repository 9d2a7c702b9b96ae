/*
 * Fixes the target's result at three stars as soon as its config is parsed, ignoring every XML
 * attribute; getResult returns that stored value without computing anything.
 */
package com.telmevex.car.play.task;

import com.telmevex.car.scene.level.LevelStar;
import com.telmevex.moto11.mtkb.R;

import org.xmlpull.v1.XmlPullParser;

/**
 * 特殊处理, 直接拿三星.
 */
public class AlwaysThreeStarTarget extends RaceTarget {

	@Override
	public int getIconRes() {
		return R.drawable.race_target_04;
	}
	
    @Override
    public void parseConfig(XmlPullParser xpp) {
    	key = "alwaysThree";
    	prefix = "击杀BOSS";
    	// Only this method sets the three-star result; clearState resets result to EInvalid.
    	result = LevelStar.EThree;
    }
    
    @Override
    public LevelStar getResult() {
    	return result;
    }
}
