package com.telmevex.car.reward;

/**
 * One reward of the WeChat share pool: its index (the reward type), count, draw probability and name.
 */
public class GameClient {
	private final int index;
	private final int num;
	private final double probability;
	private final String name;

	public GameClient(int index, int num, double probability, String name) {
		this.index = index;
		this.num = num;
		this.probability = probability;
		this.name = name;
	}

	public double getProbability() {
		return probability;
	}

	public int getRewardType() {
		return index;
	}

	public int getRewardAmount() {
		return num;
	}
}
