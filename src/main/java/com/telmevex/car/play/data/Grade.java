/*
 * Four grade constants, A through D, in declaration order.
 */
package com.telmevex.car.play.data;

public enum Grade {
	A,
	
	B,
	
	C,
	
	D,
	
}
