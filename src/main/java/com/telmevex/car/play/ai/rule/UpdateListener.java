/*
 * Notified by RuleNode.update after the node's action has run.
 */
package com.telmevex.car.play.ai.rule;

public interface UpdateListener {

	void onUpdated();
}
