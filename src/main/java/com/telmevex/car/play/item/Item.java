/*
 * An item contract that adds a type lookup and release to ItemCallbacks.
 */
package com.telmevex.car.play.item;

/**
 * 道具
 *
 */

public interface Item extends ItemCallbacks {
	public ItemType getType();
	public void release();
}
