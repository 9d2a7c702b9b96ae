/*
 * Grants a count of one item type. The description takes the item's label from
 * GameManager.getItemData and picks one of two HTML templates according to GameUtil.isCardItem.
 */
package com.telmevex.car.play.reward;

import android.content.Context;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.item.ItemType;
import com.telmevex.car.play.item.data.ItemState;
import com.telmevex.car.view2d.util.GameUtil;

public class ItemReward extends Reward {
	
	protected ItemType item;
	/**
	 * AllItemsReward also reads this as the amount granted for each type.
	 */
	protected int count;

	public ItemReward(ItemType type, int count) {
		this.item = type;
		this.count = count;
	}
	
	@Override
	public String getDescription() {
		ItemState state = GameManager.getItemData(item);
		// Without item data there is no label, so null is returned and VipLevel.getDescriptions
		// leaves this reward out.
		if (state != null) {
			String str;
			if (GameUtil.isCardItem(item)) {
				str = new String("获得 %s <font color='#00ff00'><b>%s</b></font>张");
			} else {
				str = new String("获得 %s<font color='#00ff00'><b>%s</b></font>个");
			}
			return String.format(str, state.getLabel(), count);
		}
		return null;
	}
	
	void apply(Context context) {
		GameManager.grantItem(item, count, 0);
	}
}
