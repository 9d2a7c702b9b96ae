/*
 * Single-constant level type; LevelInfo uses SINGLE as its default.
 */
package com.telmevex.car.play.data;

public enum LevelType {
	SINGLE
}
