/*
 * Maps int keys to int values using two parallel arrays kept sorted by key, so lookups are binary
 * searches and inserts shift the tail. binarySearch returns the index of a match or the bitwise
 * complement of the insertion point, which put reuses to place new keys. Only the first size slots
 * hold entries; keyAt and valueAt read positions in key order without checking against size.
 */
package com.telmevex.car.util;

import java.io.Serializable;

public class SortedIntMap implements Serializable {

	private static final long serialVersionUID = 1L;
	private int[] keys;
    private int[] values;
    private int size;

    public SortedIntMap() {
        this(10);
    }

    public SortedIntMap(int initialCapacity) {
        // The default of 10 becomes 13 slots: 10 × 4 = 40 rounds up to 52, and 52 / 4 = 13.
        initialCapacity = CapacityUtil.roundUpCapacityScaled(initialCapacity);
        this.keys = new int[initialCapacity];
        this.values = new int[initialCapacity];
        this.size = 0;
    }

    private static int binarySearch(final int[] a, int start, int len,
            final int key) {
        // low and high start one outside the range, so the loop keeps a[low] < key <= a[high] with
        // virtual sentinels.
        int high = start + len, low = start - 1, guess;

        while (high - low > 1) {
            guess = (high + low) / 2;

            if (a[guess] < key)
                low = guess;
            else
                high = guess;
        }

        // E.g. keys {2,5,9} and key 7: the loop ends with high = 2, a[2] = 9 ≠ 7, so the result is
        // ~2 = −3, meaning insert at index 2.
        if (high == start + len)
            guess = ~(start + len);
        else if (a[high] == key)
            guess = high;
        else
            guess = ~high;

        return guess;
    }

    public int size() {
        return this.size;
    }

    public int indexOfKey(int key) {
        return binarySearch(keys, 0, size, key);
    }

    public int get(int key, int valueIfKeyNotFound) {
        int i = binarySearch(keys, 0, size, key);

        if (i < 0) {
            return valueIfKeyNotFound;
        } else {
            return values[i];
        }
    }

    public int keyAt(int index) {
        return keys[index];
    }

    public void put(int key, int value) {
        int i = binarySearch(keys, 0, size, key);

        if (i >= 0) {
            values[i] = value;
        } else {
            // Flips the negative search result back into the insertion index.
            i = ~i;

            // Growth example: a full 13-slot map needs size + 1 = 14, so roundUpCapacity(56) =
            // 116, and 116 / 4 = 29 slots.
            if (size >= keys.length) {
                int n = CapacityUtil.roundUpCapacityScaled(size + 1);
                int[] nkeys = new int[n];
                int[] nvalues = new int[n];

                System.arraycopy(keys, 0, nkeys, 0, keys.length);
                System.arraycopy(values, 0, nvalues, 0, values.length);

                keys = nkeys;
                values = nvalues;
            }

            // Shifts the tail right by one to open slot i; skipped when the key is appended at the
            // end.
            if (size - i != 0) {
                System.arraycopy(keys, i, keys, i + 1, size - i);
                System.arraycopy(values, i, values, i + 1, size - i);
            }

            keys[i] = key;
            values[i] = value;
            size++;
        }
    }

    public int valueAt(int index) {
        return values[index];
    }

}
