/*
 * A lazily created singleton that owns the VIP level table and grants levels as they are reached.
 * initLevels builds the list once. checkLevelUp finds the highest level whose threshold is met,
 * applies each level above the stored one in ascending order, and then records the new level.
 * applyLevel and findLevel do not null-check the list, so initLevels must run before either is
 * called.
 */
package com.telmevex.car.play.reward;

import android.app.Activity;
import android.content.Context;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.item.ItemType;
import com.telmevex.car.view2d.dialog.DialogEntry;
import com.telmevex.car.view2d.dialog.DialogManager;
import com.telmevex.car.view2d.init2d.BossRegistry;
import com.telmevex.car.view2d.init2d.DiscountType;

import java.util.ArrayList;

public class RewardManager {
	
	private static RewardManager instance;
	
	/**
	 * Raw list of VipLevel entries, in ascending level order, and null until buildLevels runs.
	 */
	protected ArrayList levels;
	
	private RewardManager() {
	}
	
	public static RewardManager getInstance() {
		if (instance == null) {
			instance = new RewardManager();
		}
		return instance;
	}

	public void checkLevelUp(int delta) {
		final Activity activity = GameManager.getInstance().getCurrentActivity();
		boolean showDiamond = false;
		
		// A delta below 1 changes nothing. Otherwise delta goes to GameManager.setPlayerLevel
		// before the threshold scan.
		if (delta >= 1) {
			GameManager.setPlayerLevel(delta);
			
			int currentExp = GameManager.getLevelFromExp();
			
			VipLevel highestLevel = null;
			
			if (levels != null) {
				for (VipLevel l : (ArrayList<VipLevel>) levels) {
					if (l == null) {
						continue;
					}
					// Keeps the met level with the largest number; when two numbers are equal, the
					// earlier entry wins. For example, a value of 100 meets thresholds 6 through
					// 90, which gives level 4.
					if (currentExp >= l.getThreshold()) {
						if (highestLevel == null) {
							highestLevel = l;
						} else if (highestLevel.getLevel() < l.getLevel()) {
							highestLevel = l;
						}
					}
				}
			}
			
			if (highestLevel != null) {
				// GameManager.getDiamonds() is used here as the last level already granted.
				int currentLevel = GameManager.getDiamonds();
				int level = highestLevel.getLevel();
				if (currentLevel >= level) {
					// we have already awarded this level, ignore
				} else {
					// This branch means currentLevel < level, so the flag is true and the loop
					// runs at least once. A stored 1 with a target of 4 applies levels 2, 3 and 4
					// in turn.
					showDiamond = (currentLevel + 1) < (level + 1);
					for (int i = currentLevel + 1; i < level + 1; i++) {
						applyLevel(activity, i);
					}
					GameManager.setCurrentLevel(level);
				}
			}
			
			// The dialog and the player-data save happen only when this call applied some level.
			if (showDiamond) {
				DialogManager.getInstance().addEntries(
						new DialogEntry[] { new DialogEntry(
								363, GameManager.getDiamonds())
						});
				BossRegistry.writePlayerData(activity);
			}
		}
	}
	
	public void initLevels(Context context) {
		buildLevels();
	}
	
	protected void applyLevel(Context context, int level) {
		// Applies only the first entry with this number; a number with no entry does nothing.
		for (VipLevel vipLevel : (ArrayList<VipLevel>) levels) {
			if (vipLevel.getLevel() == level) {
				vipLevel.apply(context);
				break;
			}
		}
	}

	public VipLevel findLevel(int level) {
		VipLevel found = null;
		for (VipLevel vipLevel : (ArrayList<VipLevel>) levels) {
			if (vipLevel.getLevel() == level) {
				found = vipLevel;
				break;
			}
		}
		return found;
	}
	
	/**
	 * Returns the field itself rather than a copy, so callers share the same list; it is null
	 * before initLevels.
	 */
	public ArrayList getLevels() {
		return this.levels;
	}
	
	/**
	 * Does nothing when the list already exists. Thresholds rise with the level number: 6, 30, 60,
	 * 90, 150, 300, 600.
	 */
	protected void buildLevels() {
		if (levels == null) {
			levels = new ArrayList();
			VipLevel vipLevel = new VipLevel(1, 6);
			vipLevel.addReward(new CoinReward(30));
			vipLevel.addReward(new ItemReward(ItemType.ETHUNDER, 5));
			vipLevel.addReward(new ItemReward(ItemType.EGOLDEN_RACE_TICKET, 2));
			vipLevel.addReward(new ItemReward(ItemType.E_A_RENT_CARD, 1));
			vipLevel.addReward(new RevealCardsReward());
			levels.add(vipLevel);
			
			vipLevel = new VipLevel(2, 30);
			vipLevel.addReward(new ItemReward(ItemType.ETHUNDER, 5));
			vipLevel.addReward(new UnlockCharacterReward(1));
			vipLevel.addReward(new UnlockCarReward(4));
			levels.add(vipLevel);

			vipLevel = new VipLevel(3, 60);
			vipLevel.addReward(new CoinReward(50));
			vipLevel.addReward(new ItemReward(ItemType.EGOLDEN_RACE_TICKET, 5));
			vipLevel.addReward(new ItemReward(ItemType.E_B_RENT_CARD, 3));
			vipLevel.addReward(new DiscountReward(DiscountType.EDISCOUNT_BUY_MOTOR, 80));
			levels.add(vipLevel);
			
			vipLevel = new VipLevel(4, 90);
			vipLevel.addReward(new DiscountReward(DiscountType.EDISCOUNT_UPGRADE_MOTOR, 80));
			vipLevel.addReward(new AllItemsReward(5));
			vipLevel.addReward(new UnlockCharacterReward(2));
			levels.add(vipLevel);

			vipLevel = new VipLevel(5, 150);
			vipLevel.addReward(new AllItemsReward(10));
			vipLevel.addReward(new DiscountReward(DiscountType.EDISCOUNT_BUY_ITEM, 80));
			// An index of -1 makes UnlockCarReward unlock every car in BossRegistry.allCars.
			vipLevel.addReward(new UnlockCarReward(-1));
			levels.add(vipLevel);

			vipLevel = new VipLevel(6, 300);
			vipLevel.addReward(new DiscountReward(DiscountType.EDISCOUNT_UPGRADE_HERO, 80));
			vipLevel.addReward(new AllItemsReward(20));
			levels.add(vipLevel);
			
			vipLevel = new VipLevel(7, 600);
			vipLevel.addReward(new LoseLootReward());
			levels.add(vipLevel);
		}
	}
}
