package com.telmevex.car.play.ai;

import com.telmevex.car.play.ai.rule.RuleNode;
import com.telmevex.car.play.ai.rule.RuleScheduler;
import com.telmevex.car.play.normalrace.NormalRaceContext;
import com.telmevex.woo3d.module.BaseGameModule;

/**
 * Implementation of a set of scheduled AI rules.
 * 
 * 抽象人工智能规则类
 * 
 */
public abstract class AbstractAiRules extends BaseGameModule {

	protected RuleScheduler[] rules;

	protected boolean active = false;

	protected NormalRaceContext raceContext;

	public AbstractAiRules(NormalRaceContext context) {
		// context
		super(context.getGameContext());

		// two rule schedulers
		rules = new RuleScheduler[2];
		for (int i = 0; i < rules.length; i++) {
			rules[i] = new RuleScheduler(context);
		}

		// normal race
		this.raceContext = context;
	}

	public void start() {
		active = true;
	}

	public void stop() {
		active = false;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		setupRules(raceContext);
	}

	/**
	 * Update all AI.
	 */
	@Override
	public void update(long time) {
		if (active) {
			for (int i = 0; i < rules.length; i++) {
				rules[i].update(time);
			}
		}
	}

	/**
	 * Add a rule to the scheduler with the given index.
	 */
	protected final void setRule(int vehcileType, RuleNode rule) {
		rules[vehcileType].addNode(rule);
	}

	/**
	 * Set up AI rules for the schedulers.
	 * 
	 * @param context
	 */
	protected abstract void setupRules(NormalRaceContext context);
}
