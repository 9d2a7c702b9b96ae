package com.telmevex.car.view2d.duobao;

/**
 * Static reward and label tables for the duobao page.
 */
public class DuobaoConfig {

    public static final int[][] levelRewards = {
            {1, 0},
            {2, 500},
            {3, 1000},
            {4, 2000},
            {5, 5000},
            {6, 10000},
            {7, 10000},
            {8, 10000},
            {9, 10000},
            {10, 10000},
    };

    public static final int[][] pendingRewards = {
    };

    public static final int[][] extraRewards = {
    };



    public static final Object[][] slotLabels = new Object[][]{
            {1, ""}, {2, ""}, {3, ""},
            {4, ""}, {5, ""}, {6, ""},
            {7, ""}, {8, ""}, {9, ""},
            {11, ""}, {12, ""},{13, ""},
            {14, ""}, {15, ""},{16, ""},{17, ""},
            {18, ""},{19, ""},{20, ""},{21, ""},
            {22, ""},{23, ""},{24, ""},
            {25, ""},{26, ""},
            {27, ""},{28, ""},{29, ""},
            {30, ""},{31, ""},{32, ""},
            {33, ""},{34, ""},{35, ""},
            {36, ""},{37, ""}
    };

    public static final int[] bonusIndexes = new int[]{2, 3, 6, 7, 8};
}
