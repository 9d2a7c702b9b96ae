/*
 * Updates the boss-fight HUD each frame through event posts. It posts a fixed (-1, -1) pair, sends
 * a combo message when the player's combo count rises, and, when the fight shows a timer, posts
 * the remaining race time no more often than every 200 ms.
 */
package com.telmevex.car.play.bossfight;

import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.RaceSystem;
import com.telmevex.car.play.TimeTracker;
import com.telmevex.car.play.components.ScoreComponent;
import com.telmevex.car.util.EventPoster;
import com.telmevex.car.view2d.dialog.GameMessageNotifier;
import com.telmevex.car.view2d.dialog.GameMessageNotifier.FlyMessageType;
import com.telmevex.woo3d.entity.Component.ComponentType;

public class BossFightView2DSystem extends RaceSystem {
	protected final long TIME_UPDATE_INTER = 200;
	protected ScoreComponent mPlayerScore;
	protected TimeTracker mRaceContext;
	private int mlastHitNumber;
	private int hitnumberCurrent;
	protected long mUpdateTimeInter = 0;
	protected int mPreTime = -1;
	protected BossFightData mBossFightData;
	public BossFightView2DSystem(AbstractRace raceData) {
		super(raceData.getGameContext());
		mPlayerScore = ((ScoreComponent)raceData.getRaceData().playerCar.getComponentByType(ComponentType.SCORE));
		mRaceContext = raceData.getRaceContext();
		mBossFightData = (BossFightData) raceData.getRaceData();
	}
	@Override
	public void reset() {
		// -1 never equals a real remaining time, so the first time check after a reset posts as
		// soon as 200 ms have built up.
		mPreTime = -1;
		mUpdateTimeInter = 0;
	}
	@Override
	public void update(long elapsedTime) {
		EventPoster.postIntPair(-1, -1);

		// notify when the combo count rises
		updateSeriesHitNum();

		updateTime(elapsedTime);

	}
	public void updateSeriesHitNum() {
		// The previous frame's count is saved before reading the new one, so the test compares one
		// frame with the next.
		mlastHitNumber = hitnumberCurrent;
		hitnumberCurrent = mPlayerScore.getComboCount();
		// A message goes out only for a nonzero count that grew since the last frame: 3→4 sends 4,
		// while 4→0 (combo broken) and 4→4 send nothing.
		if (hitnumberCurrent != 0 && mlastHitNumber < hitnumberCurrent) {
			GameMessageNotifier.getInstance().sendMessage(
					FlyMessageType.MSG_SERIES_HIT_DESTOR, hitnumberCurrent);
		}
	}
	protected void updateTime(long elapsedTimeMillis) {
		if(! mBossFightData.isShowRaceTime()) {
			return;
		}
		long time = mRaceContext.helper.raceTime;
		// Turns elapsed race time into time remaining, e.g. total 60000 and raceTime 15000 gives
		// 45000.
		time = mBossFightData.getTotalRaceTime() - time;
		mUpdateTimeInter += elapsedTimeMillis;
		// The interval keeps growing while the value is unchanged, so once 200 ms have passed the
		// next change is posted on the very frame it happens; after a post the interval restarts
		// from 0.
		if(mUpdateTimeInter >= TIME_UPDATE_INTER && mPreTime != time) {
			mPreTime = (int)time;
			EventPoster.postTimedInt(mPreTime, 0);
			mUpdateTimeInter = 0;
		}
	}
}
