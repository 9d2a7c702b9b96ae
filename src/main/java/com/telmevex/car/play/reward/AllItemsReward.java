/*
 * Grants every item type in a fixed list, each in the same count, as a single reward.
 */
package com.telmevex.car.play.reward;

import android.content.Context;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.item.ItemType;

public class AllItemsReward extends ItemReward {
	
	/**
	 * The item types apply() grants; a null array makes apply() do nothing.
	 */
	protected ItemType[] items = { 
			ItemType.ETHUNDER,
			ItemType.EDEFENSE,
			ItemType.EMICRO_AIR_VEHICLE,
			};

	public AllItemsReward(int count) {
		// ENONE fills the parent's single item, which neither overridden method reads; only count
		// is used.
		super(ItemType.ENONE, count);
	}
	
	@Override
	public String getDescription() {
		return String.format("获得所有道具<font color='#00ff00'><b>%s</b></font>个", count);
	}
	
	@Override
	public void apply(Context context) {
		if (items != null) {
			for (ItemType type : items) {
				GameManager.grantItem(type, count, 0);
			}
		}
	}
}
