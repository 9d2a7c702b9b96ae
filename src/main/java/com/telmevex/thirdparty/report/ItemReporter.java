package com.telmevex.thirdparty.report;

public abstract class ItemReporter {

	/**
	 * 使用道具 <br/>
	 * @param itemId 道具id <br/>
	 * @param itemCount 道具个数 <br/>
	 */
	public abstract void onUse(String itemId, int itemCount);

	/**
	 * 购买道具
	 * @param itemId 道具id <br/>
	 * @param itemCount 道具个数 <br/>
	 * @param itemUnitRmb 道具单价 <br/>
	 */
	public abstract void onPurchase(String itemId, int itemCount, double itemUnitRmb);

}
