/*
 * Finish goal whose stars come from the inherited time thresholds. bind also keeps the race's
 * normal race data, which requires the race to be a NormalRaceContext, and release drops that
 * reference before the parent releases.
 */
package com.telmevex.car.play.task;

import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.normalrace.NormalRaceContext;
import com.telmevex.car.play.normalrace.NormalRaceData;
import com.telmevex.moto11.mtkb.R;

import org.xmlpull.v1.XmlPullParser;

public class FinishTask extends TimeBasedTask {
	protected NormalRaceData normalRaceData;
	
	@Override
	public int getIconRes() {
		return R.drawable.race_target_05;
	}
	
	@Override
	public void bind(AbstractRace race) {
		super.bind(race);
		normalRaceData = ((NormalRaceContext)race).getNormalRaceData(); 
	}
	
	@Override
	public void parseConfig(XmlPullParser parser) {
		super.parseConfig(parser);
		showProgress = true;
		exclusive = true;
		key = "timeToFinish";
	}

	@Override
	public void release() {
		normalRaceData = null;
		
		super.release();
	}
	
}
