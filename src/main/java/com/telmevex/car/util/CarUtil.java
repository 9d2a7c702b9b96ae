package com.telmevex.car.util;

/**
 * The player car's state in the race view; a restarted race sets it back to 0.
 */
public class CarUtil {
	private static int state;

	public static void setState(int value) {
		state = value;
	}
}
