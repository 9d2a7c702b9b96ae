/*
 * Builds character report events under one fixed title with a single detail each, naming the
 * character by the display name of the entry GameManager has registered for the id.
 */
package com.telmevex.car.stats;

import com.telmevex.car.main.GameManager;

public class CharacterStats extends BaseStats {

	public CharacterStats(String subKey, Object subValue) {
		super("角色统计", subKey, subValue);
	}

	// 解锁统计
	public static CharacterStats unlockStats(int characterId) {
		return new CharacterStats("解锁统计",
				GameManager.getInstance().findRegisteredEntry(characterId).getDisplayName());
	}

	// 升级统计
	public static CharacterStats levelUpStats(int characterId, int from, int to) {
		// The character name goes into the key, and the value shows the from and to levels, e.g. 4
		// and 5 give "Level:4 => 5".
		return new CharacterStats("升级统计"
				+ GameManager.getInstance().findRegisteredEntry(characterId)
						.getDisplayName(), "Level:" + from + " => " + to);
	}

	// 拥有统计
	public static CharacterStats ownedStats(int characterId) {
		return new CharacterStats("拥有统计",
				GameManager.getInstance().findRegisteredEntry(characterId).getDisplayName());
	}
}
