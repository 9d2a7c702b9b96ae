/*
 * Callback contract that receives an integer event ID and an argument array.
 */
package com.telmevex.car.play;

public interface EventListener {
	public void onEvent(int evtId, Object[] args);
}
