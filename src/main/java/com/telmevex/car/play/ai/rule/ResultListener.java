/*
 * Callback from RuleNode.evaluate, given the RuleResult of each evaluation.
 */
package com.telmevex.car.play.ai.rule;

public interface ResultListener {

	void onResult(RuleResult result);
}
