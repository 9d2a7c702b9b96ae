/*
 * One VIP tier: a level number, the threshold that RewardManager compares against, and the rewards
 * the tier grants. apply() runs the rewards in the order they were added and then sends a stats
 * report. getDescriptions lists the bonus line first, followed by each non-null reward
 * description.
 */
package com.telmevex.car.play.reward;

import android.content.Context;

import com.telmevex.car.stats.BaseStats;
import com.telmevex.car.stats.GameSession;

import java.util.ArrayList;

public class VipLevel {
	
	protected int level;
	protected int threshold;
	protected String bonusText;
	
	protected ArrayList rewards;

	public VipLevel(int level, int threshold) {
		this.level = level;
		this.threshold = threshold;
		// Level 1 has no bonus line; level n names level n-1, so level 3 mentions VIP2.
		if (level > 1) {
			bonusText = String.format("包含VIP%s所有特权", level - 1);
		} else {
			bonusText = null;
		}
		rewards = new ArrayList();
	}
	
	public int getLevel() {
		return level;
	}
	
	public void apply(Context context) {
		applyRewards(context);
		GameSession.sendReport(
			context,
			new BaseStats("VIP", "Level", level + " "));
	}

	public void addReward(Reward reward) {
		rewards.add(reward);
	}
	
	public int getThreshold() {
		return threshold;
	}
	
	protected void applyRewards(Context context) {
		if (rewards != null) {
			for (Reward reward : (ArrayList<Reward>) rewards) {
				reward.apply(context);
			}
		}
	}
	
	public ArrayList getDescriptions() {
		ArrayList texts = new ArrayList();
		if (bonusText != null && !bonusText.isEmpty()) {
			texts.add(bonusText);
		}
		for (Reward reward : (ArrayList<Reward>) rewards) {
			if (reward != null) {
				String desc = reward.getDescription();
				if (desc != null) {
					texts.add(desc);
				}
			}
		}
		return texts;
	}
}
