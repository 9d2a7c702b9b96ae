/*
 * Keeps one ItemEntry per ItemType, built once in the constructor, and answers enabled and price
 * lookups by type or item id. Lookups scan an array copy of the map values. That array is rebuilt
 * from the map whenever the dirty flag is set and then reused; each constructor sets the flag, so
 * the first query does the copy.
 */
package com.telmevex.car.play.data;

import com.telmevex.car.play.item.ItemManager;
import com.telmevex.car.play.item.ItemType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ItemInventory implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private Map entryMap = new HashMap();
	private ItemEntry[] entries;
	private boolean dirty;
	
	public ItemInventory() {
		dirty = true;
	}
	
	/**
	 * Entries of type ENONE are dropped. For a repeated type the first entry is kept and only the
	 * later entry's enabled flag is copied onto it, so the last duplicate decides enabled while
	 * the first supplies id and price.
	 */
	public ItemInventory(List itemEntries) {
		Iterator itr = itemEntries.iterator();
		while (itr.hasNext()) {
			ItemEntry entry = (ItemEntry)itr.next();
			if (entry.type == ItemType.ENONE) {
				continue;
			}
			
			if (!entryMap.containsKey(entry.type)) {
				entryMap.put(entry.type, entry);
			} else {
				((ItemEntry)entryMap.get(entry.type)).enabled = entry.enabled;
			}
		}
		
		dirty = true;
	}
	
	public boolean isEnabled(ItemType type) {
		// An unknown type, or an empty inventory from the no-argument constructor, yields false
		// rather than an error.
		boolean result = false;
		
		if (dirty) {
			entries = (ItemEntry[])entryMap.values().toArray(new ItemEntry[entryMap.size()]);
			dirty = false;
		}
		
		int i;
		for (i = 0; i < entries.length; i++) {
			if (null == entries[i]) {
				continue;
			}
			
			if (entries[i].type == type) {
				result = entries[i].enabled;
				break;
			}
		}
		
		return result;
	}
	
	public boolean isEnabledById(int itemId) {
		boolean result = false;
		
		if (dirty) {
			entries = (ItemEntry[])entryMap.values().toArray(new ItemEntry[entryMap.size()]);
			dirty = false;
		}
		
		int i;
		for (i = 0; i < entries.length; i++) {
			if (null == entries[i]) {
				continue;
			}
			
			if (entries[i].itemId == itemId) {
				result = entries[i].enabled;
				break;
			}
		}
		
		return result;
	}
	
	public ItemEntry[] getEntries() {
		// Returns null, not an empty array, when there are no entries. The cached array is handed
		// out directly, so callers share it with the lookups.
		if (entryMap != null && entryMap.size() != 0) {
			if (entries == null || entries.length != entryMap.size()) {
				entries = new ItemEntry[entryMap.size()];
			}
			
			if (dirty) {
				entryMap.values().toArray(entries);
				dirty = false;
			}
			
			return entries;
		} else {
			return null;
		}
	}
	
	public int getPrice(int itemId)
	{
		if(dirty)
		{
			entries = (ItemEntry[])entryMap.values().toArray(new ItemEntry[entryMap.size()]);
			dirty = false;
		}
		
		for(int i = 0; i < entries.length; i++)
		{
			if (null == entries[i]) {
				continue;
			}
			
			if(entries[i].itemId == itemId)
			{
				return entries[i].price;
			}
		}
		// Unlike the isEnabled lookups, an unknown item id is an error here.
		throw new RuntimeException("错误的道具类型: " + itemId);
	}
	
	/**
	 * Static and independent of inventory contents. The kind is resolved through ItemManager:
	 * defense items map to 3, catch items to 4 and everything else to 2, with defense checked
	 * first.
	 */
	public static int getCategory(int itemKind) {
		ItemType type = ItemManager.getItemType(itemKind);
		if (ItemManager.isDefenseItem(type)) {
			return 3;
		} else if (ItemManager.isCatchItem(type)) {
			return 4;
		} else {
			return 2;
		}
	}

}
