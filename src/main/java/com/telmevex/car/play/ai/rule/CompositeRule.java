/*
 * Combines child Conditions into one result, joined by AND (mode 0, the default) or OR (mode 1),
 * and passes attach on to each child.
 */
package com.telmevex.car.play.ai.rule;

import com.telmevex.woo3d.log.DebugUtils;
import java.util.ArrayList;

public class CompositeRule implements Condition {
    // 0 and
    // 1 or
    private int mode;
    private ArrayList rules = new ArrayList(4);
    
    public CompositeRule() {
    	setMode(0);
    }

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	public final void attach(RuleNode rule) {
		int size = rules.size();
		for (int i = 0; i < size; i++) {
			((Condition) rules.get(i)).attach(rule);
		}
	}
	
	public void addRule(Condition rule) {
		rules.add(rule);
	}

	@Override
	public boolean evaluate(long delta) {
		int size = rules.size();
		DebugUtils.checkTrue(size > 0);
		boolean initial = getMode() == 0;
		boolean v = initial;
		// v starts true for AND and false for OR, and the loop stops as soon as v flips. Any other
		// mode leaves v false without calling a child.
		for (int i = 0; i < size; i++) {
			if (getMode() == 0) {
				v = v && ((Condition) rules.get(i)).evaluate(delta);
			} else if (getMode() == 1) {
					v = v || ((Condition) rules.get(i)).evaluate(delta);
				}
			// 结果已确定，提前结束
			if (v != initial) {
				break;
			}
		}
		return v;
	}
}
