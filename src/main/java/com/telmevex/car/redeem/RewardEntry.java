/*
 * Holds one parsed item id and count pair from a redeem code, together with the RewardDialog
 * passed at construction.
 */
package com.telmevex.car.redeem;

class RewardEntry {
	
	final RewardDialog owner;
	private int itemId;
	private int count;

	public RewardEntry(RewardDialog rewardDialog, int itemId, int count) {
		this.owner = rewardDialog;
		this.itemId = itemId;
		this.count = count;
	}
	
	public int getItemId() {
		return itemId;
	}
	public int getCount() {
		return count;
	}
	
}
