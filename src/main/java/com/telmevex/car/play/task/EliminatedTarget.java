/*
 * Reuses RankTarget's grading by finishing position and changes only the key, the label text and
 * the failure description, which shows the rank held.
 */
package com.telmevex.car.play.task;

import com.telmevex.moto11.mtkb.R;

import org.xmlpull.v1.XmlPullParser;

public class EliminatedTarget extends RankTarget {

	@Override
	public int getIconRes() {
		return R.drawable.race_target_13;
	}
	
    @Override
    public void parseConfig(XmlPullParser xpp) {
    	super.parseConfig(xpp);
    	key = "byEliminate";
        prefix = "不被淘汰获得第";
    }
    
    @Override
    protected String getDescription() {
		return String.format("被淘汰时玩家排名%s", currentValue);
	}
}
