/*
 * Serializable player state: settings flags, owned item states, track records (UpgradeRecord) and
 * character records (CarRecord), rent entries and several counters. Coins, gems, trophies, tokens,
 * tickets, health, hidden score and the discount slots are stored XOR-ed with a fixed mask, and
 * their getters XOR again to read the plain value. findTrackRecord and findCarData append a new
 * record on a miss, while getTrackRecord and getCarRecord return null. unlockTrack, buyTrack and
 * buyCharacter set equipped and bought flags and send GameSession reports, and buyCharacter also
 * unlocks a matching map; checkTrackUnlocks drives the same flags from level progress and queues
 * dialogs. copy() runs the private copy constructor and then toggleEncryption().
 */
package com.telmevex.car.view2d.init2d;

import android.app.Activity;
import android.content.Context;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.GameState;
import com.telmevex.car.play.data.Grade;
import com.telmevex.car.play.item.ItemManager;
import com.telmevex.car.play.item.ItemType;
import com.telmevex.car.play.item.data.ItemState;
import com.telmevex.car.play.normalrace.KeyedIntStore;
import com.telmevex.car.scene.level.LevelManager;
import com.telmevex.car.scene.level.MapDef;
import com.telmevex.car.scene.level.SubLevelProgress;
import com.telmevex.car.stats.BikeStats;
import com.telmevex.car.stats.CharacterStats;
import com.telmevex.car.stats.GameSession;
import com.telmevex.car.view2d.dialog.DialogEntry;
import com.telmevex.car.view2d.dialog.DialogManager;
import com.telmevex.car.view2d.duobao.RoundData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 玩家运行时数据，硬盘存档数据
 */
public class PlayerData implements Serializable {

	/**
	 * Static, so it is shared by every instance and left out of Java serialization; saved data
	 * never carries it.
	 */
	public static boolean cheatEnabled;
	/**
	 * Fixed at 1 so serialized saves match this class; changing it makes earlier saves fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	// 操作方式 (cashTotal): 触屏 / 重力
	public static final int CONTROL_TOUCH = 0;
	public static final int CONTROL_GRAVITY = 1;
	// 运行时标记，不存盘: 有待显示的奖励提示 / 随机敌人挑战待解锁
	public transient boolean entriesPending;
	public transient boolean unlockPending;
	public int collectCount;
	public boolean isExpired;
	public boolean hasDrone;
	private long lastSaveTime;
	public ArrayList pendingDialogs;
	public boolean isRaceFinished;
	public boolean isBoosting;
	public boolean isSoundOn;
	public boolean isVibrating;
	public boolean isTutorialShown;
	public boolean isGuideVisible;
	public boolean isTrainingMode;
	public int difficultyLevel;
	public int gearLevel;
	public boolean isLocked;
	public boolean isPremium;
	/**
	 * Final and set to 0 and 1 by both constructors, so they cannot change after construction.
	 */
	public final int minLevel;
	public final int maxLevel;
	public int selectedIndex;
	/**
	 * Masked like the counters below; it has no accessor here and is flipped by
	 * toggleEncryption().
	 */
	private int securedBalance;
	private boolean isSecureCheck;
	/**
	 * upgradeEntries holds RentRecords keyed by an int id (see addUpgradeEntry), and rewardEntries
	 * holds RentRecords keyed by Grade (see addRewardEntry).
	 */
	public ArrayList<RentRecord> upgradeEntries;
	public ArrayList<RentRecord> rewardEntries;
	public int currentStage;
	public ArrayList ownedItems;
	public GameState activeState;
	public boolean isNetworkReady;
	public boolean isSynced;
	public float progressRatio;
	public boolean isEnabled;
	public boolean isDirty;
	public ArrayList cachedCars;
	public ArrayList garageSlots;

	// 以下数值均以 0x93e0cd1f 异或后保存
	private int coinsEncoded;
	private int gemsEncoded;
	private int trophiesEncoded;
	private int tokensEncoded;
	private int ticketsEncoded;

	private boolean isBanned;
	private boolean isHidden;
	public boolean isAvailable;
	public boolean isSelectable;
	public boolean isFavorite;
	public int sortOrder;
	public KeyedIntStore raceData;
	/**
	 * One masked slot per DiscountType constant, indexed by ordinal(). A deserialized array keeps
	 * the length it had when it was saved, so constants added later would have no slot in it.
	 */
	private int[] statValues;
	private int healthValue;
	private int defaultSpeed;
	/**
	 * The public constructor leaves stageRecords, characterRecords, tags and ownedItemData null,
	 * so the methods that scan them need them assigned before use.
	 */
	protected ArrayList<UpgradeRecord> stageRecords;
	protected ArrayList<CarRecord> characterRecords;
	protected List tags;
	private long startTime;
	public boolean isRacing;
	public boolean isPaused;
	public int cashTotal;
	public int selectedCharacterId;
	public int selectedSkinId;
	public int maxSpeed;
	public int turboCount;
	public int nitroCount;
	public int repairCount;
	public int shieldCount;
	public boolean hasShield;
	public boolean hasTurbo;
	public boolean hasNitro;
	public boolean hasMagnet;
	public long totalDistance;
	public boolean isTraining;
	private int hiddenScore;
	private int hiddenRank;
	public int bonusMultiplier;
	public long lastPlayTime;
	public int extraLives;
	public boolean isSpecial;
	public boolean isBoss;
	public long playTimeMs;
	public int currentLap;
	public int currentCheckpoint;
	public ItemType activeItemType;
	public long lastCollectTime;
	public int stageCount;
	public long accumulatedCoins;
	public long accumulatedGems;
	public ArrayList<ItemState> ownedItemData;

	/**
	 * Sets the defaults for a new player: every masked counter starts at its encoded zero, and
	 * statValues gets one slot per DiscountType.
	 */
	public PlayerData() {
		this.pendingDialogs = new ArrayList();
		this.isRaceFinished = false;
		this.isBoosting = false;
		this.isSoundOn = false;
		this.isVibrating = false;
		this.isTutorialShown = false;
		this.isGuideVisible = false;
		this.isTrainingMode = false;
		this.difficultyLevel = 1;
		this.gearLevel = 1;
		this.isLocked = false;
		this.isPremium = false;
		this.minLevel = 0;
		this.maxLevel = 1;
		this.selectedIndex = 0;
		this.securedBalance = -1813983969;
		this.isSecureCheck = false;
		this.upgradeEntries = new ArrayList();
		this.rewardEntries = new ArrayList();
		this.currentStage = 0;
		this.ownedItems = new ArrayList();
		this.activeState = GameState.NONE;
		this.isNetworkReady = false;
		this.isSynced = false;
		this.progressRatio = 0.0f;
		this.isEnabled = true;
		this.isDirty = false;
		this.cachedCars = new ArrayList();
		this.garageSlots = new ArrayList();
		// -1813983969 is 0x93e0cd1f read as a signed int, so each of these holds mask ^ 0, and
		// getCoins(), getGems() and the other counter getters return 0.
		this.coinsEncoded = -1813983969;
		this.gemsEncoded = -1813983969;
		this.trophiesEncoded = -1813983969;
		this.tokensEncoded = -1813983969;
		this.ticketsEncoded = -1813983969;
		this.isBanned = false;
		this.isHidden = false;
		this.isAvailable = true;
		this.isSelectable = false;
		this.isFavorite = false;
		this.sortOrder = 0;
		this.raceData = new KeyedIntStore();
		this.statValues = new int[DiscountType.values().length];
		for (int index = 0; index < this.statValues.length; index++) {
			// Discount slots start from a different encoded constant than the counters, so
			// getDiscountValue does not read 0 on a fresh instance.
			this.statValues[index] = -1813983877;
		}
	}

	/**
	 * Called by copy(). It starts from the same defaults as the public constructor, then
	 * overwrites most fields with the source's stored, still-masked values. Fields it never
	 * assigns, such as collectCount, isExpired, hasDrone, lastSaveTime and isDirty, keep their
	 * defaults in the copy.
	 */
	private PlayerData(PlayerData value) {
		this.pendingDialogs = new ArrayList();
		this.isRaceFinished = false;
		this.isBoosting = false;
		this.isSoundOn = false;
		this.isVibrating = false;
		this.isTutorialShown = false;
		this.isGuideVisible = false;
		this.isTrainingMode = false;
		this.difficultyLevel = 1;
		this.gearLevel = 1;
		this.isLocked = false;
		this.isPremium = false;
		this.minLevel = 0;
		this.maxLevel = 1;
		this.selectedIndex = 0;
		this.securedBalance = -1813983969;
		this.isSecureCheck = false;
		this.upgradeEntries = new ArrayList();
		this.rewardEntries = new ArrayList();
		this.currentStage = 0;
		this.ownedItems = new ArrayList();
		this.activeState = GameState.NONE;
		this.isNetworkReady = false;
		this.isSynced = false;
		this.progressRatio = 0.0f;
		this.isEnabled = true;
		this.isDirty = false;
		this.cachedCars = new ArrayList();
		this.garageSlots = new ArrayList();
		this.coinsEncoded = -1813983969;
		this.gemsEncoded = -1813983969;
		this.trophiesEncoded = -1813983969;
		this.tokensEncoded = -1813983969;
		this.ticketsEncoded = -1813983969;
		this.isBanned = false;
		this.isHidden = false;
		this.isAvailable = true;
		this.isSelectable = false;
		this.isFavorite = false;
		this.sortOrder = 0;

		this.healthValue = value.healthValue;
		this.defaultSpeed = value.defaultSpeed;
		// These three lists are the source's own objects, not copies, so records added or changed
		// through either instance appear in both.
		this.stageRecords = value.stageRecords;
		this.characterRecords = value.characterRecords;
		this.tags = value.tags;
		this.startTime = value.startTime;
		this.isRacing = value.isRacing;
		this.isPaused = value.isPaused;
		this.cashTotal = value.cashTotal;
		this.selectedCharacterId = value.selectedCharacterId;
		this.selectedSkinId = value.selectedSkinId;
		this.maxSpeed = value.maxSpeed;
		this.turboCount = value.turboCount;
		this.nitroCount = value.nitroCount;
		this.repairCount = value.repairCount;
		this.shieldCount = value.shieldCount;
		this.selectedIndex = value.selectedIndex;
		this.hasShield = value.hasShield;
		this.hasTurbo = value.hasTurbo;
		this.hasNitro = value.hasNitro;
		this.hasMagnet = value.hasMagnet;
		this.totalDistance = value.totalDistance;
		this.raceData = new KeyedIntStore(value.raceData);
		this.isTraining = value.isTraining;
		this.hiddenScore = value.hiddenScore;
		this.hiddenRank = value.hiddenRank;
		this.bonusMultiplier = value.bonusMultiplier;
		this.lastPlayTime = value.lastPlayTime;
		this.extraLives = value.extraLives;
		this.securedBalance = value.securedBalance;
		// ArrayList.clone() is shallow: the copy gets its own list but shares the RentRecord
		// elements with the source.
		this.upgradeEntries = (ArrayList) value.upgradeEntries.clone();
		this.rewardEntries = (ArrayList) value.rewardEntries.clone();
		this.currentStage = value.currentStage;
		this.ownedItems = (ArrayList) value.ownedItems.clone();
		this.activeState = value.activeState;
		this.isSpecial = value.isSpecial;
		this.isBoss = value.isBoss;
		this.playTimeMs = value.playTimeMs;
		this.currentLap = value.currentLap;
		this.currentCheckpoint = value.currentCheckpoint;
		this.isNetworkReady = value.isNetworkReady;
		this.isSynced = value.isSynced;
		this.progressRatio = value.progressRatio;
		this.isEnabled = value.isEnabled;
		this.activeItemType = value.activeItemType;
		this.lastCollectTime = value.lastCollectTime;
		this.stageCount = value.stageCount;
		this.accumulatedCoins = value.accumulatedCoins;
		this.accumulatedGems = value.accumulatedGems;
		this.cachedCars = (ArrayList) value.cachedCars.clone();
		this.garageSlots = (ArrayList) value.garageSlots.clone();
		this.ownedItemData = new ArrayList();
		// Each ItemState goes through its own copy() instead of being shared; a null or empty
		// source list leaves an empty list here.
		if (value.ownedItemData != null && value.ownedItemData.size() > 0) {
			for (ItemState item : (ArrayList<ItemState>) value.ownedItemData) {
				this.ownedItemData.add(item.copy());
			}
		}
		this.pendingDialogs = (ArrayList) value.pendingDialogs.clone();
		this.gemsEncoded = value.gemsEncoded;
		this.coinsEncoded = value.coinsEncoded;
		this.trophiesEncoded = value.trophiesEncoded;
		this.tokensEncoded = value.tokensEncoded;
		this.ticketsEncoded = value.ticketsEncoded;
		this.isBanned = value.isBanned;
		this.isHidden = value.isHidden;
		this.isRaceFinished = value.isRaceFinished;
		this.isBoosting = value.isBoosting;
		this.isSoundOn = value.isSoundOn;
		this.isVibrating = value.isVibrating;
		this.isTutorialShown = value.isTutorialShown;
		this.isGuideVisible = value.isGuideVisible;
		this.isTrainingMode = value.isTrainingMode;
		this.difficultyLevel = value.difficultyLevel;
		this.gearLevel = value.gearLevel;
		this.isAvailable = value.isAvailable;
		this.isSelectable = value.isSelectable;
		this.isFavorite = value.isFavorite;
		this.isLocked = value.isLocked;
		this.isPremium = value.isPremium;
		// Cloning the int array gives the copy its own discount slots.
		this.statValues = (int[]) value.statValues.clone();
		this.sortOrder = value.sortOrder;
	}

	/**
	 * Maps the grade to its rent-card ItemType and returns that item state's count. The player
	 * must already hold such an ItemState, since findItemData returns null otherwise.
	 */
	public int getItemValue(Grade grade) {
		return this.findItemData(ItemManager.getRentCardType(grade)).getCount();
	}

	/**
	 * XOR with the mask undoes the encoding applied by setDiscountValue.
	 */
	public int getDiscountValue(DiscountType type) {
		return this.statValues[type.ordinal()] ^ 0x93e0cd1f;
	}

	/**
	 * A linear scan that skips null entries and returns the first state of the given type, or null
	 * if none matches.
	 */
	public ItemState findItemData(ItemType type) {
		Iterator iterator = this.ownedItemData.iterator();
		ItemState item;
		while (iterator.hasNext()) {
			item = (ItemState) iterator.next();
			if (item != null && item.getType() == type) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Matches record ids against config.getPriority(). On a miss it appends config.toSnapshot() to
	 * stageRecords and returns it instead of returning null as getTrackRecord does.
	 */
	public UpgradeRecord findTrackRecord(TrackConfig config) {
		UpgradeRecord record;
		for (int index = 0; index < this.stageRecords.size(); index++) {
			if (((UpgradeRecord) this.stageRecords.get(index)).getId() == config.getPriority()) {
				record = (UpgradeRecord) this.stageRecords.get(index);
				return record;
			}
		}
		record = config.toSnapshot();
		this.stageRecords.add(record);
		return record;
	}

	/**
	 * Matches non-null records against template.getTypeId(). On a miss it appends
	 * template.createRecord() to characterRecords and returns it.
	 */
	public CarRecord findCarData(CharacterTemplate template) {
		CarRecord record;
		for (int index = 0; index < this.characterRecords.size(); index++) {
			if (this.characterRecords.get(index) != null && ((CarRecord) this.characterRecords.get(index)).getId() == template.getTypeId()) {
				record = (CarRecord) this.characterRecords.get(index);
				return record;
			}
		}
		record = template.createRecord();
		this.characterRecords.add(record);
		return record;
	}

	/**
	 * Uses -1, not 0, as the reset value for both lap and checkpoint.
	 */
	public void resetProgress() {
		this.currentLap = -1;
		this.currentCheckpoint = -1;
	}

	/**
	 * Stores the value masked; getHealthValue applies the same XOR to read it back.
	 */
	public void setHealthValue(int value) {
		this.healthValue = 0x93e0cd1f ^ value;
	}

	/**
	 * The loop does not stop at a match, so if two entries share an id, the last one is extended.
	 * Example: an entry for id 5 holding 3 days plus a count of 2 becomes 5 days. An unknown id
	 * gets a new RentRecord built from id and count.
	 */
	public void addUpgradeEntry(int id, int count) {
		RentRecord found = null;
		for (RentRecord entry : (ArrayList<RentRecord>) this.upgradeEntries) {
			if (id == entry.getId()) {
				found = entry;
			}
		}
		if (found == null) {
			this.upgradeEntries.add(new RentRecord(this, id, count));
		} else {
			found.setRentDays(found.getRentDays() + count);
		}
	}

	/**
	 * Throws RuntimeException for an id missing from characterRecords rather than returning
	 * quietly.
	 */
	public void buyCharacter(int id, Context context) {
		CarRecord record = this.getCarRecord(id);
		if (record == null) {
			throw new RuntimeException("Cannot find CharacterInfo: id=" + id);
		}
		this.buyCharacter(record, context);
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	/**
	 * For each stage record, looks up its TrackConfig by id and takes one of two paths. If the
	 * config is disabled and the record unequipped, the track unlocks once LevelManager's total
	 * stars reach config.getMaxLevel(). If the config is enabled and the record not yet bought,
	 * the track becomes unlocked and owned once the sub-level at chapter getMinLevel(), level
	 * getCount() has at least one star. Each path sends its reports and queues one DialogEntry,
	 * with code 351 for the first path and 353 for the second.
	 */
	public void checkTrackUnlocks(Activity activity) {
		for (int index = 0; index < this.stageRecords.size(); index++) {
			UpgradeRecord record = (UpgradeRecord) this.stageRecords.get(index);
			TrackConfig config = BossRegistry.findCar(record.getId());
			if (!config.isEnabled() && !record.isEquipped()) {
				if (LevelManager.getInstance().getTotalStars() >= config.getMaxLevel()) {
					GameSession.sendReport(activity, BikeStats.unlockStats(record.getId()));
					this.markTrackUnlocked(record);
					DialogManager.getInstance().addEntries(new DialogEntry[]{new DialogEntry(Integer.valueOf(351), record.getId())});
				}
			} else if (config.isEnabled() && !record.isBought()) {
				int chapter = config.getMinLevel();
				int level = config.getCount();
				SubLevelProgress progress = LevelManager.getInstance().getSubLevelProgress(chapter, level);
				if (progress != null && progress.getStars() > 0) {
					// Skips the unlock report when the record is already equipped, so the unlock
					// is reported at most once while the owned report still follows.
					if (!record.isEquipped()) {
						GameSession.sendReport(activity, BikeStats.unlockStats(record.getId()));
						this.markTrackUnlocked(record);
					}
					GameSession.sendReport(activity, BikeStats.ownedStats(record.getId()));
					this.markTrackOwned(record);
					DialogManager.getInstance().addEntries(new DialogEntry[]{new DialogEntry(Integer.valueOf(353), record.getId())});
				}
			}
		}
	}

	/**
	 * The id must exist in stageRecords, since getTrackRecord returns null for an unknown id.
	 */
	public void unlockTrack(Context context, int id) {
		this.unlockTrack(context, this.getTrackRecord(id));
	}

	/**
	 * Does nothing when the record is already equipped, so the unlock report goes out only on the
	 * first call.
	 */
	public void unlockTrack(Context context, UpgradeRecord record) {
		if (!record.isEquipped()) {
			GameSession.sendReport(context, BikeStats.unlockStats(record.getId()));
			record.setEquipped(true);
		}
	}

	/**
	 * Grants the grade's rent-card item through GameManager instead of editing ownedItemData here.
	 */
	public void grantItemByGrade(Grade grade, int count) {
		GameManager.grantItem(ItemManager.getRentCardType(grade), count, 0);
	}

	/**
	 * Replaces any pending entries with this round, so exactly one remains; when the list is null
	 * the call does nothing.
	 */
	public void setPendingDialog(RoundData round) {
		if (this.pendingDialogs != null) {
			this.pendingDialogs.clear();
			this.pendingDialogs.add(round);
		}
	}

	/**
	 * Stores value ^ mask in the slot at the type's ordinal; getDiscountValue reverses it.
	 */
	public void setDiscountValue(DiscountType type, int value) {
		this.statValues[type.ordinal()] = 0x93e0cd1f ^ value;
	}

	/**
	 * Only sets the flag. Unlike unlockTrack it sends no report, so checkTrackUnlocks sends its
	 * own before calling it.
	 */
	void markTrackUnlocked(UpgradeRecord record) {
		record.setEquipped(true);
	}

	/**
	 * Already-bought records are left alone. Otherwise it equips the record and reports the unlock
	 * if needed, reports ownership and marks the record bought. It then unlocks the first MapDef
	 * whose getPersonId() equals the record id and returns, so each purchase unlocks at most one
	 * map.
	 */
	public void buyCharacter(CarRecord record, Context context) {
		if (!record.isBought()) {
			if (!record.isEquipped()) {
				record.setEquipped(true);
				GameSession.sendReport(context, CharacterStats.unlockStats(record.getId()));
			}
			GameSession.sendReport(context, CharacterStats.ownedStats(record.getId()));
			record.setBought(true);
			List maps = LevelManager.getInstance().getMapDefs();
			for (int index = 0; index < maps.size(); index++) {
				if (((MapDef) maps.get(index)).getPersonId() == record.getId()) {
					LevelManager.getInstance().unlockMap(((MapDef) maps.get(index)).getId());
					return;
				}
			}
		}
	}

	public void setBanned(boolean isBanned) {
		this.isBanned = isBanned;
	}

	public List getPendingDialogs() {
		return this.pendingDialogs;
	}

	/**
	 * Java binds + tighter than ^, so this decodes, adds and re-encodes. With health 10 the field
	 * holds 10 ^ mask; the call reads 10, adds 5 and stores 15 ^ mask. Sums past Integer.MAX_VALUE
	 * wrap around.
	 */
	public void addHealthValue(int value) {
		this.healthValue = (this.healthValue ^ 0x93e0cd1f) + value ^ 0x93e0cd1f;
	}

	public void setLastSaveTime(long lastSaveTime) {
		this.lastSaveTime = lastSaveTime;
	}

	public void buyTrack(Context context, int id) {
		this.buyTrack(context, this.getTrackRecord(id));
	}

	/**
	 * Calls unlockTrack first, so buying a track that was never unlocked sends both the unlock and
	 * the owned report; a bought record is left untouched.
	 */
	public void buyTrack(Context context, UpgradeRecord record) {
		if (!record.isBought()) {
			this.unlockTrack(context, record);
			GameSession.sendReport(context, BikeStats.ownedStats(record.getId()));
			record.setBought(true);
		}
	}

	public void addRewardEntry(Grade grade) {
		this.addRewardEntry(grade, 1);
	}

	/**
	 * Entries are keyed by Grade. As in addUpgradeEntry, the last matching entry is the one
	 * extended, and a new grade gets a new RentRecord.
	 */
	public void addRewardEntry(Grade grade, int count) {
		RentRecord found = null;
		for (RentRecord entry : (ArrayList<RentRecord>) this.rewardEntries) {
			if (grade == entry.getRentType()) {
				found = entry;
			}
		}
		if (found == null) {
			this.rewardEntries.add(new RentRecord(this, grade, count));
		} else {
			found.setRentDays(found.getRentDays() + count);
		}
	}

	/**
	 * Sets the flag without any report; checkTrackUnlocks sends the owned report itself.
	 */
	void markTrackOwned(UpgradeRecord record) {
		record.setBought(true);
	}

	public void setHidden(boolean isHidden) {
		this.isHidden = isHidden;
	}

	public int getHealthValue() {
		return this.healthValue ^ 0x93e0cd1f;
	}

	public void setDefaultSpeed(int defaultSpeed) {
		this.defaultSpeed = defaultSpeed;
	}

	public int getDefaultSpeed() {
		return this.defaultSpeed;
	}

	/**
	 * Uses the same decode-add-encode pattern as addHealthValue. The value may be negative, so
	 * addCoins(-30) on 100 coins leaves 70, and nothing here stops the balance going below zero.
	 */
	public void addCoins(int value) {
		this.coinsEncoded = (this.coinsEncoded ^ 0x93e0cd1f) + value ^ 0x93e0cd1f;
	}

	public long getStartTime() {
		return this.startTime;
	}

	public void setGems(int value) {
		this.gemsEncoded = 0x93e0cd1f ^ value;
	}

	public int getCoins() {
		return this.coinsEncoded ^ 0x93e0cd1f;
	}

	public void setTokens(int value) {
		this.tokensEncoded = 0x93e0cd1f ^ value;
	}

	public int getGems() {
		return this.gemsEncoded ^ 0x93e0cd1f;
	}

	public void setTickets(int value) {
		this.ticketsEncoded = 0x93e0cd1f ^ value;
	}

	/**
	 * Nothing in this class writes trophiesEncoded except the constructors, so on a new instance
	 * this returns 0.
	 */
	public int getTrophies() {
		return this.trophiesEncoded ^ 0x93e0cd1f;
	}

	/**
	 * Masked like the counters; getHiddenScore reverses it.
	 */
	public void setHiddenScore(int value) {
		this.hiddenScore = 0x93e0cd1f ^ value;
	}

	public int getTokens() {
		return this.tokensEncoded ^ 0x93e0cd1f;
	}

	public void addUpgradeEntry(int id) {
		this.addUpgradeEntry(id, 1);
	}

	public long getLastSaveTime() {
		return this.lastSaveTime;
	}

	/**
	 * Returns the first record with this id, or null when none exists; unlike findTrackRecord it
	 * never adds one.
	 */
	public UpgradeRecord getTrackRecord(int id) {
		UpgradeRecord record;
		for (int index = 0; index < this.stageRecords.size(); index++) {
			if (((UpgradeRecord) this.stageRecords.get(index)).getId() == id) {
				record = (UpgradeRecord) this.stageRecords.get(index);
				return record;
			}
		}
		record = null;
		return record;
	}

	public int getTickets() {
		return this.ticketsEncoded ^ 0x93e0cd1f;
	}

	/**
	 * Looks the record up on the PlayerInit.getInstance() object, not on this instance, and
	 * returns false when no record has the id.
	 */
	public boolean isTrackOwned(int id) {
		UpgradeRecord record = PlayerInit.getInstance().getTrackRecord(id);
		return record != null ? record.isBought() : false;
	}

	/**
	 * Returns null for an unknown id; unlike findCarData it never adds a record.
	 */
	public CarRecord getCarRecord(int id) {
		CarRecord record;
		for (int index = 0; index < this.characterRecords.size(); index++) {
			if (((CarRecord) this.characterRecords.get(index)).getId() == id) {
				record = (CarRecord) this.characterRecords.get(index);
				return record;
			}
		}
		record = null;
		return record;
	}

	public boolean isBanned() {
		return this.isBanned;
	}

	/**
	 * The copy receives the source's stored values, then toggleEncryption() flips the fields it
	 * covers. Those fields end up in the opposite masking state from the source, while the five
	 * counters and statValues keep the source's encoding.
	 */
	public PlayerData copy() {
		PlayerData copied = new PlayerData(this);
		copied.toggleEncryption();
		return copied;
	}

	public void unlockCharacter(int id) {
		CarRecord record = this.getCarRecord(id);
		if (record == null) {
			throw new RuntimeException("Cannot find CharacterInfo: id=" + id);
		}
		record.setEquipped(true);
	}

	// 切换所有加密字段的异或状态
	public void toggleEncryption() {
		// XOR is its own inverse, so two calls restore every field. This flips healthValue,
		// defaultSpeed, startTime, hiddenScore, hiddenRank and securedBalance, then has raceData
		// and each non-null ItemState toggle themselves. The coin, gem, trophy, token and ticket
		// fields and statValues are not touched.
		this.healthValue ^= 0x93e0cd1f;
		this.defaultSpeed ^= 0x93e0cd1f;
		// The long mask is the int mask sign-extended to 64 bits, the same bits that (long)
		// 0x93e0cd1f would give.
		this.startTime ^= 0xffffffff93e0cd1fL;
		this.hiddenScore ^= 0x93e0cd1f;
		this.hiddenRank ^= 0x93e0cd1f;
		this.securedBalance ^= 0x93e0cd1f;
		this.raceData.unmaskValues();
		if (this.ownedItemData != null) {
			for (ItemState item : (ArrayList<ItemState>) this.ownedItemData) {
				if (item != null) {
					item.toggleEncryption();
				}
			}
		}
	}

	public int getHiddenScore() {
		return this.hiddenScore ^ 0x93e0cd1f;
	}

	public List getTags() {
		return this.tags;
	}

	/**
	 * Looks the track up by selectedCharacterId and returns null when no record matches.
	 */
	public UpgradeRecord getSelectedTrack() {
		return this.getTrackRecord(this.selectedCharacterId);
	}

	/**
	 * Looks the character record up by selectedSkinId and returns null when no record matches.
	 */
	public CarRecord getSelectedCharacter() {
		return this.getCarRecord(this.selectedSkinId);
	}
}
