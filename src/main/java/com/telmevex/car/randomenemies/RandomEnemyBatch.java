/*
 * Serializable record of one rolled batch: round id, cost, difficulty and three items. Both
 * constructors allocate an empty three-slot item array.
 */
package com.telmevex.car.randomenemies;

import java.io.Serializable;

public class RandomEnemyBatch implements Serializable {
	private int mRoundId;
	private int mCost;
	private RandomEnemyItem[] mItems;
	private int mDifficulty;
	
	public RandomEnemyBatch()
	{
		mItems = new RandomEnemyItem[3];
	}
	public RandomEnemyBatch(int roundId, int cost, int difficulty)
	{
		mRoundId = roundId;
		mCost = cost;
		mDifficulty = difficulty;
		mItems = new RandomEnemyItem[3];
	}
	
	public int getRoundId() {
		return mRoundId;
	}
	public void setItems(RandomEnemyItem[] items)
	{
		// The caller's array reference is stored as given. refresh passes the array it also keeps
		// as mCurrentItems.
		mItems = items;
	}
	
	public int getCost() {
		return mCost;
	}
	
	public int getDifficulty() {
		return mDifficulty;
	}
	
	public RandomEnemyItem[] getItems() {
		return mItems;
	}
}
