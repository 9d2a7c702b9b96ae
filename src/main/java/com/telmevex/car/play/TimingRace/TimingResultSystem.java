/*
 * Decides when a timing race ends. The race finishes as soon as the player's place equals
 * totalLaps. Otherwise elapsed time accumulates against the time limit, and a checkpoint hit
 * resets it to 0 and posts the full remaining time. On timeout, a pending task resets the race and
 * finishes it at once; otherwise the first timeout sends message 40 to the view handler and 3400
 * to the main handler and returns false. Later frames wait for GameManager's inited flag, then
 * either restart (when paused) or finish. Remaining time, clamped at 0, is published each update.
 */
package com.telmevex.car.play.TimingRace;

import android.os.Message;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.RaceType;
import com.telmevex.car.play.SystemManager;
import com.telmevex.car.play.components.EffectComponent;
import com.telmevex.car.play.normalrace.AbstractRaceFinish;
import com.telmevex.car.play.normalrace.NormalRaceContext;
import com.telmevex.car.play.task.TaskSystem;
import com.telmevex.car.scene.level.LevelStar;
import com.telmevex.car.util.EventPoster;
import com.telmevex.car.view2d.game.GameViewManager;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.util.Engine;

public class TimingResultSystem extends AbstractRaceFinish {
	protected TimingRaceData timing;
	protected long elapsedTime;
	protected NormalRaceContext raceContext;
	protected EffectComponent effect;

	protected TimingResultSystem(NormalRaceContext base, long limit) {
		super(base);
		timing = (TimingRaceData) base.getNormalRaceData();
		effect = (EffectComponent) timing.playerCar
				.getComponentByType(ComponentType.EFFECT);
		raceContext = base;
		raceContext.getRaceContext().setRemainingTime(getRemainingTime());
	}

	/**
	 * Separates the first timeout frame, which sends the handler messages, from later frames that
	 * wait for GameManager's response.
	 */
	private boolean firstFinish = true;

	/**
	 * If the player reach the destination within the time, then still considered
	 * as reach the destination, otherwise not.
	 */
	@Override
	protected boolean isFinishing(long timeElapsed) {
		boolean finish = true;
		// Reaching totalLaps finishes the race immediately, whatever the elapsed time.
		if (mPlayerScore.getPlace() == timing.totalLaps) {
			EventPoster.postInt(-1);
			effect.multiplier = 1;
			EventPoster.postIntPair(-1, mPlayerScore.level);
			Thread.yield();
		} else {
			elapsedTime += timeElapsed;
			// The !triggered test lets a checkpoint hit in the same frame as a timeout take the
			// else-if branch and restart the clock. For example, with a limit of 30000, elapsed
			// time of 29990 and a 20 ms frame, elapsed becomes 30010, which counts as a timeout
			// only if no checkpoint was hit.
			if (elapsedTime >= timing.getTimeLimit() && 
					!TimingCheckpoint.triggered) {
				// timeout
				TaskSystem task = SystemManager.getInstance().getTaskSystem();
				// A task that has a result but is not completed ends the race right away through
				// resetRace.
				if (task.getTask().getResult() != LevelStar.EInvalid && 
						!task.getTask().isCompleted()) {
					resetRace();
					return true;
				}
				effect.multiplier = 1;
				if (firstFinish) {
					Message msg = Message.obtain();
					msg.what = 40;
					GameViewManager.getInstance().handler.sendMessage(msg);

					Engine.mainHandler.sendEmptyMessage(3400);
					firstFinish = false;
					return false;
				}
				// Until GameManager reports inited, nothing changes and the method falls through
				// to return false. The flag is cleared so the response is handled once.
				if (GameManager.getInstance().isInited()) {
					GameManager.getInstance().setInited(false);
					// When paused, the race is restarted in place with the clock at 0, and the
					// race does not finish.
					if (GameManager.getInstance().isPaused()) {
						firstFinish = true;
						GameManager.getInstance().setPaused(false);
						reset();
						raceContext.getRaceContext().setElapsed(0L);
						EventPoster.postInt(-1);
						EventPoster.postBoolPair(false, false);
						if (GameManager.getInstance().getEngine().raceType == RaceType.ELIMINATE
								|| GameManager.getInstance().getEngine().raceType == RaceType.TIMING)
							EventPoster.postBoolFloat(false, -1.0F);
						return false;
					}
					// When not paused, a completed task has its result set to EInvalid before the
					// race is reset and finished.
					firstFinish = true;
					GameManager.getInstance().setPaused(false);
					if (task.getTask().isCompleted())
						task.getTask().setResult(LevelStar.EInvalid);
					resetRace();
					return true;
				}
			} else if (TimingCheckpoint.triggered) {// checkpoint hitted
				EventPoster.postInt(-1);
				EventPoster.postBoolPair(false, false);
				effect.multiplier = 1;
				elapsedTime = 0;
				EventPoster.postTimedInt(getRemainingTime(), 0);
				TimingCheckpoint.triggered = false;
			}
			finish = false;
		}
		return finish;
	}

	protected long getRemainingTime() {
		// Clamped at 0, so for example a limit of 30000 with 31000 elapsed reports 0 rather than
		// -1000.
		long left = timing.getTimeLimit() - elapsedTime;
		if (left < 0)
			left = 0;
		return left;
	}

	@Override
	public void reset() {
		super.reset();
		elapsedTime = 0;
		// After elapsed time is cleared, the published remaining time becomes the full limit.
		raceContext.getRaceContext().setRemainingTime(getRemainingTime());
	}

	@Override
	public void update(long timeElapsed) {
		super.update(timeElapsed);
		raceContext.getRaceContext().setRemainingTime(getRemainingTime());
		EventPoster.postIntPair(-1, mPlayerScore.level);
	}

	protected void resetRace() {
		EventPoster.postInt(-1);
		EventPoster.postBoolPair(false, false);
		effect.multiplier = 1;
		EventPoster.postTimedInt(0, 0);
		// The player's score level is set to 0 and then posted.
		mPlayerScore.level = 0;
		EventPoster.postIntPair(-1, mPlayerScore.level);
		Thread.yield();
	}

}
