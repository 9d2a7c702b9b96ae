/*
 * Base for id-keyed item tables; each subclass fills items in load. load runs from this
 * constructor, before subclass field initializers.
 */
package com.telmevex.car.play.item.data;

import android.util.SparseArray;

abstract class ItemTable {
	protected final SparseArray items;	

	ItemTable() {
		items = new SparseArray();
		load();
	}	
	
	final Object get(int id) {
		return items.get(id);
	}

	protected abstract void load();
}
