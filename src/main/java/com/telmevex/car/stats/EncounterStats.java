/*
 * Report event for random encounters; its single detail records the given encounter id under a
 * fixed completion key.
 */
package com.telmevex.car.stats;

public class EncounterStats extends BaseStats {

	public EncounterStats(Object encounterId) {
		super("随机遇敌", "完成详情", encounterId);
	}
}
