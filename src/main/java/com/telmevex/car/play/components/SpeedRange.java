/*
 * exceedsLimit returns 1 when s is above base plus offsets[0], and 0 otherwise.
 */
package com.telmevex.car.play.components;

class SpeedRange {
	public int base;
	public int[] offsets;
	public int count;

	public int exceedsLimit(int s) {
		return s > base + offsets[0] ? 1 : 0;
	}
}
