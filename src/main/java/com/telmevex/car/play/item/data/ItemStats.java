/*
 * Plain holder of the speed, range and limit values for one item id.
 */
package com.telmevex.car.play.item.data;

public class ItemStats {
	public float speed;
	public float range;
	public float limit;
}
