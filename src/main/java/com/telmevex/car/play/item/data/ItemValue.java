/*
 * Holds one long value that the item table stores per item id.
 */
package com.telmevex.car.play.item.data;

public class ItemValue {
	public long value;
}
