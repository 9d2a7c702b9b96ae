/*
 * Acts as a process-wide hub: one lazily created instance holds the current activities, the race
 * engine config, the race object and the pause and init flags. Static helpers forward reads and
 * writes of saved player values to the PlayerInit singleton, and level lookups to LevelManager.
 * createInstance must run before getInstance returns anything but null. Item grants report through
 * Report before stored counts change, and card item types go to upgrade or reward entries instead
 * of an item count.
 */
package com.telmevex.car.main;

import android.app.Activity;

import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.EnvironmentConfig;
import com.telmevex.car.play.data.Grade;
import com.telmevex.car.play.item.ItemManager;
import com.telmevex.car.play.item.ItemType;
import com.telmevex.car.play.item.data.ItemState;
import com.telmevex.car.scene.level.LevelDef;
import com.telmevex.car.scene.level.LevelManager;
import com.telmevex.car.scene.level.MapDef;
import com.telmevex.car.scene.level.SubLevelProgress;
import com.telmevex.car.view2d.init2d.BossRegistry;
import com.telmevex.car.view2d.init2d.CharacterTemplate;
import com.telmevex.car.view2d.init2d.DiscountType;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.car.view2d.init2d.PlayerData;
import com.telmevex.thirdparty.report.Report;
import com.telmevex.woo3d.log.DebugLog;
import com.telmevex.woo3d.resource.RandomCreateObjects.PICKABLE_ITEM_TYPE;

import raft.jpct.bones.Animated3D;
import raft.jpct.bones.Joint;
import raft.jpct.bones.Skeleton;

public class GameManager {
	private boolean paused = false;
	private boolean inited = false;
	
	protected MainActivity mainActivity;
	protected RaceActivity raceActivity;
	protected EnvironmentConfig engine;
	protected AbstractRace playManager;
	
	/**
	 * Holds whichever of the main or race activity was most recently set with a non-null value.
	 */
	protected Activity currentActivity;
	
	public DialogType dialogType = DialogType.NONE;
	public int[] rewardedCarIds = new int[2];

	protected GameManager() {
		
	}

	private static GameManager instance;

	/**
	 * Repeated calls keep the first instance, so fields set on it survive later calls.
	 */
	public static void createInstance() {
		if (instance == null) {
			instance = new GameManager();
		}
	}
	
	/**
	 * Returns null until createInstance has run.
	 */
	public static GameManager getInstance() {
		return instance;
	}
	
	public AbstractRace getPlayManager() {
		return playManager;
	}

	public EnvironmentConfig getEngine() {
		return engine;
	}

	public MainActivity getMainActivity() {
		return mainActivity;
	}

	public RaceActivity getRaceActivity() {
		return raceActivity;
	}

	public Activity getCurrentActivity() {
		return currentActivity;
	}

	/**
	 * Uses the player's saved maxSpeed and turboCount as the two lookup ids, the same pair
	 * getCurrentLevelInfo passes for the progress lookup.
	 */
	public LevelDef getCurrentLevel() {
		return LevelManager.getInstance().getLevelDef(
				PlayerInit.getInstance().maxSpeed,
				PlayerInit.getInstance().turboCount);
	}

	public SubLevelProgress getCurrentLevelInfo() {
		return LevelManager.getInstance().getSubLevelProgress(
				PlayerInit.getInstance().maxSpeed,
				PlayerInit.getInstance().turboCount);
	}

	public boolean isInited() {
		return inited;
	}

	public boolean isPaused() {
		return paused;
	}

	public MapDef getLevelConfig(int id) {
		return LevelManager.getInstance().getMap(id);
	}
	
	public LevelDef getLevelTrack(int id1, int id2) {
		return LevelManager.getInstance().getLevelDef(id1, id2);
	}

	public void setMainActivity(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
		// A null argument clears the field but leaves currentActivity pointing at the earlier
		// activity.
		if (this.mainActivity != null) {
			currentActivity = this.mainActivity;
		}
	}

	public void setRaceActivity(RaceActivity raceActivity) {
		this.raceActivity = raceActivity;
		// As with the main activity, passing null does not change currentActivity.
		if (this.raceActivity != null) {
			currentActivity = this.raceActivity;
		}
	}

	public void setEngine(EnvironmentConfig engine) {
		this.engine = engine;
	}

	public void setPlayManager(AbstractRace playManager) {
		this.playManager = playManager;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	/**
	 * 物品数量
	 */
	public static int getStatValue(DiscountType itemId) {
		return PlayerInit.getInstance().getDiscountValue(itemId);
	}
	
	public static ItemType getItemTypeByIndex(int index) {
		return ItemManager.getItemType(index);
	}

	public static ItemState getItemDataByIndex(int index) {
		return PlayerInit.findItemData(index);
	}

	public static int getPickableCount(PICKABLE_ITEM_TYPE itemId) {
		// Reads the slot of the picked-count array at the constant's ordinal, the same array
		// getCounts returns.
		return PlayerInit.getPicked()[itemId.ordinal()];
	}

	public static long nowMillis() {
		return System.currentTimeMillis();
	}

	public static void setCurrentLevel(int level) {
		// Writes the value through setGems, the value getDiamonds reads back.
		PlayerInit.getInstance().setGems(level);
	}

	public static void setPlayerLevel(int level) {
		// Passes the value to addCoins, and getExp reads the coin value.
		PlayerInit.getInstance().addCoins(level);
	}

	public static void setStatValue(DiscountType itemId, int value) {
		PlayerInit.getInstance().setDiscountValue(itemId, value);
	}

	public static void setPickableCount(PICKABLE_ITEM_TYPE itemId, int value) {
		PlayerInit.addPicked(itemId, value);
	}

	public static void setStage(int stage) {
		// Writes through setTickets, the value getMaxStamina returns.
		PlayerInit.getInstance().setTickets(stage);
	}

	public static void resetData() {
		PlayerInit.flushPicked();
	}

	public static void flushData() {
		PlayerInit.clearPicked();
	}

	public void setInited(boolean inited) {
		this.inited = inited;
	}

	public static void spendCurrency(int amount) {
		// Passes the amount unchanged to addHealthValue, the same call grantCurrency ends with,
		// but reports nothing.
		PlayerInit.getInstance().addHealthValue(amount);
	}

	/**
	 * Adds the amount; a positive amount is also reported with its source.
	 * 
	 * @param exp
	 *            amount to add
	 * @param source
	 *            reported source, "默认" when null
	 */
	public static void grantCurrency(int exp, String source) {
		String src = source;
		if (source == null)
			src = "默认";

		// Zero or negative amounts still reach addHealthValue; only the report is skipped.
		if (exp > 0) {
			Report.currency.onReward(exp, src);
		}

		PlayerInit.getInstance().addHealthValue(exp);
	}

	public static Joint findJoint(Animated3D model, String jointName) {
		Skeleton skel = model.S();
		Joint j = null;
		// Scans indices from 0 while below skel.a() and returns the first joint whose c() equals
		// jointName, or null when none matches; jointName must be non-null because equals is
		// called on it.
		for (int i = 0; i < skel.a(); i++) {
			j = skel.a(i);
			if (jointName.equals(j.c())) {
				return j;
			}
		}

		return null;
	}

	/**
	 * Adds items of the given type and reports the change.
	 * 
	 * @param itemType
	 * @param count
	 *            number of items added, negative to remove
	 * @param currentProgress
	 *            当前进度
	 */
	public static void grantItem(ItemType itemType, int count, int currentProgress) {
		PlayerData saveData = PlayerInit.getInstance();
		ItemState item = saveData.findItemData(itemType);
		// The report needs the item's label, so a type with no ItemState is applied without any
		// report.
		if (item != null) {
			if (count > 0) {
				Report.item.onPurchase(item.getLabel(), count, currentProgress);
			} else {
				// A zero count lands here and reports a use of 0; a negative count is reported as
				// its positive amount, so -3 reports a use of 3.
				Report.item.onUse(item.getLabel(), -count);
			}
		}

		// Card types go to upgrade slots 0, 1 and 2 or to the grade A to D reward entries, and
		// never change an ItemState count even when one exists.
		if (itemType == ItemType.E_F_UPGRADE_CARD) {
			saveData.addUpgradeEntry(0, count);
		} else if (itemType == ItemType.E_W_UPGRADE_CARD) {
			saveData.addUpgradeEntry(1, count);
		} else if (itemType == ItemType.E_V_UPGRADE_CARD) {
			saveData.addUpgradeEntry(2, count);
		} else if (itemType == ItemType.E_A_MOD_CARD) {
			saveData.addRewardEntry(Grade.A, count);
		} else if (itemType == ItemType.E_B_MOD_CARD) {
			saveData.addRewardEntry(Grade.B, count);
		} else if (itemType == ItemType.E_C_MOD_CARD) {
			saveData.addRewardEntry(Grade.C, count);
		} else if (itemType == ItemType.E_D_MOD_CARD) {
			saveData.addRewardEntry(Grade.D, count);
		} else {
			if (item != null) {
				item.addCount(count);
			} else {
				// Only logs, so the count for an undefined non-card type is dropped.
				DebugLog.log("Error", "Dev. Cannot find define of item type: " + itemType);
			}
		}
	}

	public static ItemState getItemData(ItemType itemType) {
		return PlayerInit.getInstance().findItemData(itemType);
	}

	/**
	 * 获得物品数量
	 */
	public static int getItemCount(ItemType itemType) {
		// Falls back to 0 when the type has no stored ItemState.
		ItemState item = PlayerInit.getInstance().findItemData(itemType);
		if (item != null) {
			return item.getCount();
		}

		return 0;
	}
	
	/**
	 * 当前等级,起始0
	 */
	public static int getLevelFromExp() {
		// Integer division by 100: 250 gives level 2 and 99 gives level 0.
		return getExp() / 100;
	}
	
	public static int getExp() {
		return PlayerInit.getInstance().getCoins();
	}
	
	public static int getMaxStamina() {
		return PlayerInit.getInstance().getTickets();
	}
		
	public static int getDiamonds() {
		return PlayerInit.getInstance().getGems();
	}

	public static int parseIntOr(String val, int defVal) {
		if (val != null) {
			try {
				// Any parse failure, such as "12a" or a number outside int range, falls through to
				// defVal.
				return Integer.parseInt(val);
			} catch (Exception e) {
			}
		}

		return defVal;
	}

	public static boolean parseBoolOr(String val, boolean defVal) {
		if (val != null) {
			// Case-sensitive: only exactly "true" yields true, and any other non-null text such as
			// "TRUE" yields false instead of defVal.
			return val.equals("true");
		}

		return defVal;
	}
	
	public static int[] getCounts() {
		return PlayerInit.getPicked();
	}
	
	/**
	 * get model that defined by its type.
	 */
	public CharacterTemplate findRegisteredEntry(int typeId) {
		// Linear scan where the first entry with a matching typeId wins; returns null when none
		// matches.
		for (int i = 0; i < BossRegistry.persons.size(); i++) {
			if (BossRegistry.persons.get(i).getTypeId() == typeId) {
				return BossRegistry.persons.get(i);
			}
		}
		
		return null;
	}
	
	public void onInit() {
	}
	
	public void refreshAllEntries() {
		for (int i = 0; i < BossRegistry.persons.size(); i++) {
			// Calls findCarData for each registered entry in list order and discards the result.
			PlayerInit.getInstance().findCarData(BossRegistry.persons.get(i));
		}
	}
}
