/*
 * Mutable race counters. The constructor ignores its tracker, and reset zeroes the four counters
 * but leaves raceTime untouched.
 */
package com.telmevex.car.play;

/**
 * 比赛中任务用到的数据: 比赛时间和各种计数
 */
public class RaceContext {
	public long raceTime;
	public int beingHitCount;
	public int hitCount;
	public int goldCarrierHitCount;
	public int goldCarrierDestroyCount;

	public RaceContext(TimeTracker tracker) {
	}

	public void reset() {
		beingHitCount = 0;
		hitCount = 0;
		goldCarrierHitCount = 0;
		goldCarrierDestroyCount = 0;
	}
}
