/*
 * Four parallel gem-pack arrays share index 0 to 3; the static initializer fills names and
 * descriptions from the matching counts and prices.
 */
package com.telmevex.car.play.item.data;

final class GemOffers {
	
	public final static String[] gemNames = new String[4];
	public final static int[] gemPrices = {200, 1000, 1500, 3000};
	public final static int[] gemCounts = {20, 105, 160, 330};
	public final static String[] gemProductIds = {
		"U33", "U34", "U35", "U36"
	};
	public final static String[] gemDescriptions = new String[4];
	
	static {
		for (int h = 0; h < 4; h++) {
			// Integer division gives whole yuan, so 1500 becomes 15.
			int y = gemPrices[h] / 100;
			gemNames[h] = "钻石: " + gemCounts[h] + "个";
			gemDescriptions[h] = String.format("%1$d元/%2$d个钻石", y, gemCounts[h]);
		}
	}
	
}
