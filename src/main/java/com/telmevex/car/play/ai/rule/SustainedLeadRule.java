/*
 * Condition that holds once the car has out-scored the other for longer than duration without a
 * break.
 */
package com.telmevex.car.play.ai.rule;

import com.telmevex.car.play.components.ScoreComponent;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.GameEntity;

public class SustainedLeadRule implements Condition {

	private long duration;
	private ScoreComponent score;
	private ScoreComponent otherScore;
	private long leadTime;

	public SustainedLeadRule(long duration, GameEntity car, GameEntity other) {
		score = (ScoreComponent) car.getComponentByType(ComponentType.SCORE);
		otherScore = (ScoreComponent) other.getComponentByType(ComponentType.SCORE);
		this.duration = duration;
	}

	@Override
	public void attach(RuleNode rule) {
	}

	@Override
	public boolean evaluate(long delta) {
		if (score.level > otherScore.level) {
			// Only frames on which evaluate is called add time. With duration 1000 and delta 16,
			// the 63rd leading frame (1008) is the first to pass, and any frame without the lead
			// resets the count.
			leadTime += delta;
			if (leadTime > duration)
				return true;
			else
				return false;
		} else {
			leadTime = 0;
			return false;
		}
	}
}
