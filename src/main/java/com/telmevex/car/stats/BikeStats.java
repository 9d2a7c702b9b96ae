/*
 * Builds motorbike report events under one fixed title, each with a single detail whose value
 * names the bike found by index through GameUtil.
 */
package com.telmevex.car.stats;

import com.telmevex.car.view2d.util.GameUtil;

public class BikeStats extends BaseStats {

	public BikeStats(String subKey, Object subValue) {
		super("摩托车统计", subKey, subValue);
	}

	// 解锁统计
	public static BikeStats unlockStats(int bikeId) {
		return new BikeStats("解锁统计", GameUtil.getCarNameByIndex(bikeId));
	}

	// 改装统计
	public static BikeStats modifyStats(int bikeId, int level) {
		// Here the bike name goes into the key, and the value shows the step, e.g. level 3 gives
		// "Level:2 => 3".
		return new BikeStats("改装统计" + GameUtil.getCarNameByIndex(bikeId), "Level:"
				+ (level - 1) + " => " + level);
	}

	// 拥有统计
	public static BikeStats ownedStats(int bikeId) {
		return new BikeStats("拥有统计", GameUtil.getCarNameByIndex(bikeId));
	}
}
