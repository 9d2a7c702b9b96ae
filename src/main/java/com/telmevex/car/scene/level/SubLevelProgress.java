/*
 * Serializable progress for one unlocked sub level, keeping the stars earned and the best rank,
 * both updated by recordRank.
 */
package com.telmevex.car.scene.level;

import java.io.Serializable;

/**
 * 子关卡记录
 */
public class SubLevelProgress implements Serializable {
	
	private static final long serialVersionUID = 1L;

	private int subLevelId;
	
	private int[] records;
	
	private long time;
	
	private int bestRank  = 0;
	
	private int stars = 0;
	
	public SubLevelProgress() {
	}
	
	public SubLevelProgress(int _subLevelId) {
		subLevelId = _subLevelId;
		records = new int[3];
		bestRank = 0;
		stars = 0;
	}

	public int getSubLevelId() {
		return subLevelId;
	}
	
	/**
	 * Stars keep the highest rank value up to 3. bestRank stores 4 minus the rank and keeps the
	 * smallest value, with 0 meaning unset. For example, recordRank(3) followed by recordRank(2)
	 * leaves stars at 3 and bestRank at 1.
	 */
	public void recordRank(int _rank) {
		if (stars < _rank && _rank <= 3) {
			stars = _rank;
		}
		
		if (bestRank == 0 || (4 - _rank) < bestRank) {
			bestRank = 4 - _rank;
		}
	}
	
	public void setRecords(int[] _records) {
		records = _records;
	}
	
	public int getBestRank() {
		return bestRank;
	}

	public void setSubLevelId(int _subLevelId) {
		subLevelId = _subLevelId;
	}

	public int getStars() {
		return stars;
	}
}
