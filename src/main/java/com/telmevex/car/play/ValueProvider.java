package com.telmevex.car.play;

/**
 * Returns a value for an integer ID and its argument array.
 */
public interface ValueProvider {
	public Object provide(int valueId, Object[] args);
}
