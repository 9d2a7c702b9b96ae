/*
 * Holds one SimpleVector reference; the setter stores the given object and the getter returns it,
 * with no copying.
 */
package com.telmevex.car.play;

import com.threed.jpct.SimpleVector;

/**
 * Holds a single position vector.
 */
public class VectorHolder {
	private SimpleVector vector;

	public SimpleVector getVector() {
		return vector;
	}

	public void setVector(SimpleVector vector) {
		this.vector = vector;
	}
}
