/*
 * Condition that holds while the car's score level is strictly above threshold; a level equal to
 * it fails.
 */
package com.telmevex.car.play.ai.rule;

import com.telmevex.car.play.components.ScoreComponent;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.GameEntity;

public class ScoreAboveRule implements Condition {

	private int threshold;
	private ScoreComponent score;
	GameEntity car;

	public ScoreAboveRule(int threshold, GameEntity car) {
		score = (ScoreComponent) car.getComponentByType(ComponentType.SCORE);
		this.threshold = threshold;
		this.car = car;
	}

	@Override
	public void attach(RuleNode rule) {
	}

	@Override
	public boolean evaluate(long delta) {
		return score.level > threshold;
	}
}
