/*
 * Serializable record of a map the player has unlocked, holding the map id and its sub level
 * progress list; LevelManager creates it in unlockMap and creates the list on first use.
 */
package com.telmevex.car.scene.level;

import java.io.Serializable;
import java.util.List;

public class MapProgress implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Stays -1 when the no-argument constructor is used and setMapId is not called.
	 */
	private int mapId = -1;
	/** sub level progresses */
	private List subLevels;

	private boolean completed;

	public MapProgress() {}

	public MapProgress(MapDef map) {
		mapId = map.getId();
	}

	public int getMapId() {
		return mapId;
	}

	public void setMapId(int _mapId) {
		mapId = _mapId;
	}

	public void setSubLevels(List _subLevels) {
		subLevels = _subLevels;
	}

	public List getSubLevels() {
		return subLevels;
	}
}
