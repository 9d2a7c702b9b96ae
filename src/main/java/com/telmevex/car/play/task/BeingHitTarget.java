/*
 * Grades a race by how few times the player was hit. Config gives three strictly rising hit
 * limits, and update mirrors the bound race context's hit count into the display text. getResult
 * turns the count into a grade on every call until the target is finished, and the first limit the
 * count stays under decides it.
 */
package com.telmevex.car.play.task;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.scene.level.LevelStar;
import com.telmevex.moto11.mtkb.R;

import org.xmlpull.v1.XmlPullParser;

/**
 * 根据被攻击次数判定星级；
 * 只允许根据被攻击次数判定星级的情况，单独使用；
 * 不支持根据时间和被攻击次数一起判定及其他情况的任务星级判定
 */
public class BeingHitTarget extends RaceTarget {

	/**
	 * Hit limits from the count attribute, strictly increasing; counts[2] is the largest count
	 * that still earns a grade and is shown as the denominator.
	 */
	protected int[] counts = new int[3];
    
	@Override
	public int getIconRes() {
		return R.drawable.race_target_12;
	}
	
    @Override
    public void update(long delta) {
    	super.update(delta);

    	int hp = raceContext.beingHitCount;
    	// currentValue starts at -1, so the first update always writes valueText, even with zero
    	// hits.
    	if (currentValue != hp) {
    		currentValue = hp;
    		valueText = "" + currentValue;
    	}
    }
    
    @Override
    public void parseConfig(XmlPullParser xpp) {
    	key = "beingHit";
        exclusive = true;

    	for (int i = 0; i < xpp.getAttributeCount(); i++) {
    		if (xpp.getAttributeName(i).equals("name")) {
    			continue;
    		}

    		String[] values = xpp.getAttributeValue(i).split(",");
    		// Every attribute except name must hold exactly three comma-separated values; the name
    		// check above runs first, so name is exempt.
    		if (values.length > 0 && values.length != 3) {
    			throw new RuntimeException("Task配置错误," + getKey()
    					+ "的" + xpp.getAttributeName(i) + "参数需要3个值。");
    		}

    		if (xpp.getAttributeName(i).equals("count")) {
    			counts[0] = Integer.parseInt(values[0]);
    			counts[1] = Integer.parseInt(values[1]);
    			counts[2] = Integer.parseInt(values[2]);
    			// Requires counts[0] < counts[1] < counts[2]; equal neighbours are rejected too.
    			if (counts[0] >= counts[1] || counts[0] >= counts[2]
    					|| counts[1] >= counts[2]) {
    				throw new RuntimeException("Task" + getKey()
    						+ "的被攻击次数应该递增。");
    			}
    		} else {
    			throw new RuntimeException("Task" + getKey()
    					+ "的无效参数" + xpp.getAttributeName(i));
    		}
    	}

    	prefix = "受到攻击<";
    	suffix = "次";
    	denominator = "/" + counts[2];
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
		return key + ":" + currentValue + "/" + counts[2];
	}

	@Override
	protected void computeResult() {

        // Reads the count through GameManager's play manager rather than the bound raceContext
        // field, so this works even after release has cleared that field.
        int H = GameManager.getInstance().getPlayManager().getRaceContext().helper.beingHitCount;
		result = LevelStar.EInvalid;
		// Example with counts 2,5,8: four hits fail 4<2 and pass 4<5, so i=1 and result is
		// values()[1], which settleScore counts as 3-1=2 stars; eight or more hits leave EInvalid.
		for (int i = 0; i < counts.length; i++) {
			if (H < counts[i]) {
				result = LevelStar.values()[i];
				break;
			}
		}
	}
}
