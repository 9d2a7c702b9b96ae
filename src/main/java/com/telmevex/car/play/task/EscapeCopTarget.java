/*
 * Grades a race by the score component's bonus count, shown as escapes. update copies that count
 * into currentValue and its text. computeResult maps it onto three strictly falling thresholds,
 * and getResult reruns it on every call until the target is finished. bind must run first, since
 * both reads go through scoreComponent.
 */
package com.telmevex.car.play.task;

import com.telmevex.car.scene.level.LevelStar;
import com.telmevex.moto11.mtkb.R;

import org.xmlpull.v1.XmlPullParser;

public class EscapeCopTarget extends RaceTarget {

	/**
	 * Escape thresholds, strictly decreasing: counts[0] is needed for three stars and is the shown
	 * denominator.
	 */
	protected int[] counts = new int[3];

	@Override
	public int getIconRes() {
		return R.drawable.race_target_11;
	}
	
    @Override
    public void update(long delta) {
    	super.update(delta);

    	if (currentValue != scoreComponent.getBonusCount()) {
    		currentValue = scoreComponent.getBonusCount();
    		valueText = "" + currentValue;
    	}
    }
    
    @Override
    public void parseConfig(XmlPullParser xpp) {
    	key = "escapeCop";
        prefix = "逃脱追捕";
        suffix = "次";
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
    			// Requires counts[0] > counts[1] > counts[2]; equal neighbours are rejected.
    			if (counts[0] <= counts[1] || counts[0] <= counts[2]
    					|| counts[1] <= counts[2]) {
    				throw new RuntimeException("Task " + getKey()
    						+ " 的被追击次数应该递减。");
    			}
    		} else {
    			throw new RuntimeException("Task" + getKey()
    					+ "的无效参数" + xpp.getAttributeName(i));
    		}
    	}
    	denominator = "/" + counts[0];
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
		// The description divides by counts[2], the one-star minimum, while the denominator uses
		// counts[0].
		return key + ":" + currentValue + "/" + counts[2];
	}

	@Override
	protected void computeResult() {
		// Example with counts 5,3,1: four escapes fail 4>=5 and pass 4>=3, giving ETwo. Below
		// counts[2] no branch runs and the previous result stays, which is EInvalid after
		// clearState.
		if (currentValue >= counts[0]) {
			result = LevelStar.EThree;
		} else if (currentValue >= counts[1]) {
			result = LevelStar.ETwo;
		} else if (currentValue >= counts[2]) {
			result = LevelStar.EOne;
		}
	}
}
