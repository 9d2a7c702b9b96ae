/*
 * Stores a map id, a map index and a powers array. getPowers returns the stored array itself, so
 * edits made through it persist.
 */
package com.telmevex.car.view2d.game;

/**
 * 结算奖励池的关卡出奖排名（finish_reward_power.xml 的 checkpoint）
 */
class PowerCheckpoint {
	private final int mapId;
	private final int mapIndex;
	private final int[] powers;

	PowerCheckpoint(int mapId, int mapIndex, int[] powers) {
		this.mapId = mapId;
		this.mapIndex = mapIndex;
		this.powers = powers;
	}

	int getMapId() {
		return mapId;
	}

	int getMapIndex() {
		return mapIndex;
	}

	int[] getPowers() {
		return powers;
	}
}
