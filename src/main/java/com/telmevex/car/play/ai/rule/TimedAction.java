/*
 * Action that RuleNode.update runs with the frame delta when its rule fires.
 */
package com.telmevex.car.play.ai.rule;

public interface TimedAction {
	void tick(long delta);

}
