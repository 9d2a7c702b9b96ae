/*
 * Serializable holder of AI pickup statistics; addCount maps an item to its category through
 * ItemInventory and adds the given amount to that category's tally.
 */
package com.telmevex.car.play.ai;

import com.telmevex.car.play.data.ItemInventory;
import java.io.Serializable;

public class AiStatistics implements Serializable
{
	private final static long serialVersionUID = 1L;
	
	private int maxSamples;
	private int[] counts; // 按分类拾取的次数
	private int[] durations;
	private long[][] matrix;
	private int[] thresholds;
	private long[] timestamps;
	private int sampleCount;
	private int totalCount;

	public void addCount(int item, int count)
	{
		int itemCat = ItemInventory.getCategory(item);
		counts[itemCat] += count;
	}
}
