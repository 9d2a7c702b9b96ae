/*
 * Outcome sent to ResultListeners: the condition's result, or why it was skipped (cooldown or
 * interval).
 */
package com.telmevex.car.play.ai.rule;

public enum RuleResult {
	TRUE,
	FALSE,
	IN_COLD,
	IN_INTERVAL,
	;

}
