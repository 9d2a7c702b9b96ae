/*
 * Defines three side values as an enum, declared in this order.
 */
package com.telmevex.car.play.components;

public enum Side {
	/**
	 * Ordinals follow declaration order, so NONE is 0 and RIGHT is 2.
	 */
	NONE, LEFT, RIGHT
}
