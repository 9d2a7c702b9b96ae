/*
 * Rounds a requested size up to the next value of the form 2^i − 12; the scaled form works in
 * quarters, e.g. 10 → 52/4 = 13.
 */
package com.telmevex.car.util;

public class CapacityUtil {
    public static int roundUpCapacity(int suggestedCapacity) {
        int capacity = suggestedCapacity;
        for (int i = 4; i < 32; ++i) {
            if (suggestedCapacity <= (1 << i) - 12) {
                capacity = (1 << i) - 12;
                break;
            }
        }

        return capacity;
    }

    public static int roundUpCapacityScaled(int suggestedCapacity) {
        return roundUpCapacity(suggestedCapacity * 4) / 4;
    }
}
