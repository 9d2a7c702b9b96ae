/*
 * Pairs a Condition with a TimedAction and throttles it. evaluate skips the condition while an
 * interval or cooldown runs, reports a RuleResult to every result listener, and returns whether
 * the condition held. update runs the action, restarts the cooldown from currentTime and notifies
 * update listeners. RuleScheduler calls evaluate on each node every frame and update only on the
 * nodes it picks.
 */
package com.telmevex.car.play.ai.rule;

import java.util.ArrayList;

public final class RuleNode {
	
	private Condition condition;
	private TimedAction action;
	/**
	 * Read by RuleScheduler to choose among nodes whose conditions held; defaults to 0.
	 */
	private int status;
	private ArrayList resultListeners = new ArrayList(4);
	private ArrayList updateListeners = new ArrayList(4);
	private long coldTime;
	// cold period restarted after each run
	private long currentTime;
	/**
	 * With interval 100 and delta 40, intervalElapsed goes 40, 80, 120 over three IN_INTERVAL
	 * frames, and the condition is checked on the fourth.
	 */
	private long interval;
	private long intervalElapsed;
	
	public RuleNode(Condition condition, TimedAction action) {
		this.condition = condition;
		this.action = action;
		condition.attach(this);
	}

	public final int getStatus() {
		return status;
	}

	public final void update(long delta) {
		action.tick(delta);
		this.coldTime = currentTime;
		int updateListenerCount = this.updateListeners.size();
		if (updateListenerCount > 0) {
			for (int i = 0; i < updateListenerCount; i++) {
				((UpdateListener) this.updateListeners.get(i)).onUpdated();
			}
		}
	}

	public final boolean evaluate(long delta) {
		boolean result = false;
		RuleResult resultData = RuleResult.FALSE;
		// the condition is only evaluated outside the interval and cold phases
		if (intervalElapsed < interval) {
			intervalElapsed += delta;
			resultData = RuleResult.IN_INTERVAL;
		} else {
			intervalElapsed = 0;
			result = true;
		}
		// Cooldown overrides the interval result. The frame that brings coldTime to 0 still
		// reports IN_COLD, so the condition is checked on the next frame.
		if (coldTime > 0) {
			coldTime -= delta;
			coldTime = (coldTime <= 0) ? 0 : coldTime;
			resultData = RuleResult.IN_COLD;
			result = false;
		}
		if (result) {
			intervalElapsed = 0;
			result = condition.evaluate(delta);
			resultData = result ? RuleResult.TRUE : RuleResult.FALSE;
		}
		int numListeners = this.resultListeners.size();
		if (numListeners > 0) {
			for (int i = 0; i < numListeners; i++) {
				((ResultListener) this.resultListeners.get(i)).onResult(resultData);
			}
		}
		return result;
	}

	public void setCurrentTime(long currentTime) {
		this.currentTime = currentTime;
	}

}
