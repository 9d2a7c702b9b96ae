/*
 * Contract for a rule test: attach gets the owning RuleNode, and evaluate returns whether the test
 * holds this frame.
 */
package com.telmevex.car.play.ai.rule;

public interface Condition {

	void attach(RuleNode rule);

	boolean evaluate(long delta);
}
