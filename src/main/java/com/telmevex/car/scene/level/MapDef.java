/*
 * Describes one map: its id, a folder used in model paths, a drawable icon id, person and door
 * ids, and its list of LevelDefs, which LevelManager fills while parsing the XML.
 */
package com.telmevex.car.scene.level;

import java.util.ArrayList;

public class MapDef {
	private int id;

	/** sub level definitions */
	private ArrayList<LevelDef> levelDefs;

	private int personId;

	private int doorId;

	private int iconRes;

	/**
	 * Joined with "/" before each race name to form model paths; null or empty means no prefix is
	 * added.
	 */
	public String folder;

	public int getId() {
		return id;
	}

	/**
	 * Linear search that skips null entries and returns null when no level has that index;
	 * levelDefs must already be set.
	 */
	public LevelDef getLevelDef(int sublevel) {
		LevelDef levelDef = null;

		for (int i = 0; i < levelDefs.size(); i++) {
			if (levelDefs.get(i) != null && ((LevelDef) levelDefs.get(i)).getSubLevelIndex() == sublevel) {
				levelDef = ((LevelDef) levelDefs.get(i));
				break;
			}
		}

		return levelDef;
	}

	public void setLevelDefs(ArrayList<LevelDef> _levelDefs) {
		levelDefs = _levelDefs;
	}

	public ArrayList<LevelDef> getLevelDefs() {
		return levelDefs;
	}

	public void setDoorId(int _doorId) {
		doorId = _doorId;
	}

	public int getPersonId() {
		return personId;
	}

	public void setId(int _id) {
		id = _id;
	}

	/**
	 * Always 1; unlockMap uses it as the sub level to unlock when a map opens.
	 */
	public int getMaxSubLevels() {
		return 1;
	}

	public void setPersonId(int _personId) {
		personId = _personId;
	}

	public void setIconRes(int _icon) {
		iconRes = _icon;
	}
}
