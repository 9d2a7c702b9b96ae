/*
 * Serializable description of one rolled item: id, count, name and the drawable resource the
 * dialog uses as a slot background. Fields are set only in the constructor, and the name has no
 * getter.
 */
package com.telmevex.car.randomenemies;

import java.io.Serializable;

public class RandomEnemyItem implements Serializable
{
	private String mName;
	private int mItemId;
	private int mNumber;
	private int mBackgroundRes;
	public RandomEnemyItem(int itemId, int number, String name, int backgroundRes)
	{
		mItemId = itemId;
		mNumber = number;
		mName = name;
		mBackgroundRes = backgroundRes;
	}
	
	public int getItemId()
	{
		return mItemId;
		
	}
	public int getNumber()
	{
		return mNumber;
	}
	public int getBackgroundRes()
	{
		return mBackgroundRes;
	}
}
