package com.telmevex.car.play.components;

import com.telmevex.car.play.data.ItemInventory;
import com.telmevex.car.play.item.ItemCooldown;
import com.telmevex.woo3d.entity.Component;

public class ItemComponent extends Component {

	
	private ItemInventory itemData;
        /** An object that manages usage of items. */
        private ItemCooldown itemInventory;
	
	public ItemCooldown getItemInventory() {
		return itemInventory;
	}
	
	public void setup(ItemInventory itemData, SkillComponent skillComponent){
		this.itemData = itemData;
                this.itemInventory = new ItemCooldown(itemData, skillComponent);
	}

	/**
	 * Returns whether the specified item is in the inventory.
	 * @param id		the itemID
	 * @return	whether the item is in the inventory
	 */
	public boolean hasItem(int id) {
                return (itemData.isEnabledById(id) && (itemData.getPrice(id) > 0 || itemInventory.isReady(id)));
	}
	
	public ItemInventory getItemData() {
		return itemData;
	}

	@Override
	public ComponentType getType() {
		return ComponentType.ITEM;
	}
}
