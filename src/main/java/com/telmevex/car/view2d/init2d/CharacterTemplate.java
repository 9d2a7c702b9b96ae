/*
 * Describes one character type: its id, display text, cost, rarity, level and sort index, plus
 * lists of unlock rules (ScoreConfig), perks (BoxConfig) and integer rewards. The three lists are
 * created empty with the object and have no setters, so callers fill them through the getters,
 * which hand back the live lists. createRecord() turns the template into a CarRecord tied to
 * PlayerInit.getInstance(). PlayerData.findCarData calls it on a miss and matches records by
 * getTypeId().
 */
package com.telmevex.car.view2d.init2d;

import java.util.ArrayList;
import java.util.Objects;

public class CharacterTemplate {
	protected int typeId;
	protected String displayName;
	protected int level;
	protected String description;
	protected int cost;
	protected String iconName;
	protected int rarity;
	protected int sortIndex;
	protected ArrayList<ScoreConfig> unlockRules = new ArrayList<ScoreConfig>();
	protected ArrayList<BoxConfig> perks = new ArrayList<BoxConfig>();
	protected ArrayList<Integer> rewards = new ArrayList<Integer>();

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int value) {
		typeId = value;
	}

	public void setDisplayName(String name) {
		this.displayName = name;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setDescription(String desc) {
		this.description = desc;
	}

	public int getCost() {
		return cost;
	}

	public void setCost(int cost) {
		this.cost = cost;
	}

	public void setIconName(String iconName) {
		this.iconName = iconName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setRarity(int rarity) {
		this.rarity = rarity;
	}

	public String getDescription() {
		return description;
	}

	public void setSortIndex(int sortIndex) {
		this.sortIndex = sortIndex;
	}

	public int getRarity() {
		return rarity;
	}

	public int getSortIndex() {
		return sortIndex;
	}

	public String getIconName() {
		return iconName;
	}

	public ArrayList<ScoreConfig> getUnlockRules() {
		return unlockRules;
	}

	public ArrayList<BoxConfig> getPerks() {
		return perks;
	}

	public ArrayList<Integer> getRewards() {
		return rewards;
	}

	public CarRecord createRecord() {
		// requireNonNull throws NullPointerException before the CarRecord is built if
		// PlayerInit.getInstance() returns null.
		return new CarRecord(Objects.requireNonNull(PlayerInit.getInstance()), typeId);
	}
}
