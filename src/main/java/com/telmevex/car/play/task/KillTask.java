/*
 * Rates the time taken to kill a boss using the inherited time thresholds. The stars are
 * recomputed on each update until the score component first reports active. clearState needs bind
 * to have set the boss data; it also sets the boss race clock to the last threshold and posts a
 * view message.
 */
package com.telmevex.car.play.task;

import android.os.Message;

import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.bossfight.BossFightData;
import com.telmevex.car.scene.level.LevelStar;
import com.telmevex.car.view2d.game.GameViewManager;
import com.telmevex.moto11.mtkb.R;

import org.xmlpull.v1.XmlPullParser;

public class KillTask extends TimeBasedTask {
	protected BossFightData bossData;
	protected boolean bossSpawned;
	protected AbstractRace race;
	
	@Override
	public int getIconRes() {
		return R.drawable.race_target_06;
	}
	
	@Override
	public void update(long ms) {
		super.update(ms);
		
		// the result is frozen once the score component reports the boss state
		if (false == bossSpawned) {
			// The flag is set before the rating is computed, so the update that first sees the
			// component active still records one last rating.
			bossSpawned = scoreComponent.isActive();
			
			long currentTime = raceContext.raceTime;
			
			if (currentTime <= timeThresholds[0]) {
				result = LevelStar.EThree;
			} else if (currentTime <= timeThresholds[1]) {
				result = LevelStar.ETwo;
			} else if (currentTime <= timeThresholds[2]) {
				result = LevelStar.EOne;
			} else {
				result = LevelStar.EInvalid;
			}
		}
	}

	@Override
	public void bind(AbstractRace race) {
		super.bind(race);
		
		exclusive = true;
		bossData = (BossFightData)race.getRaceData();
		this.race = race;
	}

	@Override
	public void parseConfig(XmlPullParser parser) {
		super.parseConfig(parser);
		
		key = "timeToKill";
		suffix = "秒击杀";
		
		bossSpawned = false;
	}

	@Override
	public LevelStar getResult() {
		return result;
	}
	
	@Override
	public boolean isManualCheck() {
		return result == LevelStar.EInvalid;
	}
	
	@Override
	public void release() {
		bossData = null;
		race = null;
		
		super.release();
	}
	
	@Override
	public void clearState() {
		super.clearState();
		
		result = LevelStar.EThree;
		bossSpawned = false;
		
		bossData.setShowRaceTime(true);
		bossData.setCanAddTime(true);
		// The total race time becomes the one-star threshold in milliseconds, the longest time
		// that still earns a rating.
		bossData.setTotalRaceTime(timeThresholds[2]);
		
		Message msg = Message.obtain();
		msg.what = 19;
		msg.arg1 = 1;
		GameViewManager.getInstance().handler.sendMessage(msg);
	}
}
