/*
 * Adds a float multiplier to an ItemValue, as set for some item ids.
 */
package com.telmevex.car.play.item.data;

public class ScaledItemValue extends ItemValue {
	public float multiplier;
}
