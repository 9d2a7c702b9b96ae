/*
 * Serializable entry for one ItemType that looks up its id through ItemManager and fills price
 * from GameManager.getItemCount when built; selected always starts false.
 */
package com.telmevex.car.play.data;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.item.ItemManager;
import com.telmevex.car.play.item.ItemType;

import java.io.Serializable;

public class ItemEntry implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public ItemType type;
	public int itemId;
	public int price;
	public boolean enabled;
	public boolean selected = false;
	
	/**
	 * The single-argument form leaves the entry disabled; the two-argument form takes the flag
	 * from the caller.
	 */
	public ItemEntry(ItemType type) {
		this.type = type;
		this.itemId = ItemManager.getItemId(type);
		this.price = GameManager.getItemCount(type);
		this.enabled = false;
	}
	
	public ItemEntry(ItemType type, boolean enabled) {
		this.type = type;
		this.itemId = ItemManager.getItemId(type);
		this.price = GameManager.getItemCount(type);
		this.enabled = enabled;
	}
}
