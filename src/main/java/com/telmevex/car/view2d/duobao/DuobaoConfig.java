/*
 * Constant int and Object tables read by row; nothing in this class computes or changes them.
 * extraRewards has 37 rows with ids 1 to 37 in order, so a row's index is its id minus one. Ids
 * 1–10 carry level 1 and ids 11–37 level 2. Weights are 10 except ids 32–37, which have 1, so
 * level 1 rows total 100 and level 2 rows total 216 (21×10 + 6×1). Icons are Android drawable
 * resource ids from the generated R class.
 */
package com.telmevex.car.view2d.duobao;

import com.telmevex.moto11.mtkb.R;

/**
 * Static reward and label tables for the duobao page.
 */
public class DuobaoConfig {

    /**
     * Ten rows pairing the numbers 1 to 10 with a second value that rises 0, 500, 1000, 2000, 5000
     * and then stays at 10000 from row 6 onward, so rows 7 to 10 give the same value as row 6.
     */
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

    /** {refresh count, prize level} */
    public static final int[][] pendingRewards = {
            {1, 1},
            {2, 2},
    };

    /** the prize table, by id from 1: {id, amount, level, weight, icon} */
    public static final int[][] extraRewards = {
            {1, 2, 1, 10, R.drawable.game_item_thunder_s},
            {2, 500, 1, 10, R.drawable.item_gold_texture_small},
            {3, 1000, 1, 10, R.drawable.item_gold_texture_small},
            {4, 2, 1, 10, R.drawable.game_item_mav_s},
            {5, 2, 1, 10, R.drawable.game_item_defense_s},
            {6, 2000, 1, 10, R.drawable.item_gold_texture_small},
            {7, 5, 1, 10, R.drawable.game_item_thunder_s},
            {8, 5, 1, 10, R.drawable.game_item_mav_s},
            {9, 3000, 1, 10, R.drawable.item_gold_texture_small},
            {10, 1, 1, 10, R.drawable.game_card_item_keep_s},
            {11, 1, 2, 10, R.drawable.game_item_gold_tickct_s},
            {12, 1200, 2, 10, R.drawable.item_gold_texture_small},
            {13, 1300, 2, 10, R.drawable.item_gold_texture_small},
            {14, 1400, 2, 10, R.drawable.item_gold_texture_small},
            {15, 1500, 2, 10, R.drawable.item_gold_texture_small},
            {16, 1600, 2, 10, R.drawable.item_gold_texture_small},
            {17, 1700, 2, 10, R.drawable.item_gold_texture_small},
            {18, 1800, 2, 10, R.drawable.item_gold_texture_small},
            {19, 1900, 2, 10, R.drawable.item_gold_texture_small},
            {20, 2000, 2, 10, R.drawable.item_gold_texture_small},
            {21, 1, 2, 10, R.drawable.game_card_moto_upgrade_d_small},
            {22, 1, 2, 10, R.drawable.game_card_moto_upgrade_c_small},
            {23, 1, 2, 10, R.drawable.game_card_moto_upgrade_b_small},
            {24, 1, 2, 10, R.drawable.game_card_moto_upgrade_a_small},
            {25, 1, 2, 10, R.drawable.game_card_hero_upgrade_afei_s},
            {26, 1, 2, 10, R.drawable.game_card_hero_upgrade_welo_s},
            {27, 1, 2, 10, R.drawable.game_card_hero_upgrade_wang_s},
            {28, 5000, 2, 10, R.drawable.item_gold_texture_small},
            {29, 1, 2, 10, R.drawable.game_card_rent_c_small},
            {30, 1, 2, 10, R.drawable.game_card_rent_b_small},
            {31, 1, 2, 10, R.drawable.game_card_rent_a_small},
            {32, 1, 2, 1, R.drawable.vip_2},
            {33, 1, 2, 1, R.drawable.vip_3},
            {34, 1, 2, 1, R.drawable.vip_4},
            {35, 1, 2, 1, R.drawable.vip_5},
            {36, 1, 2, 1, R.drawable.vip_6},
            {37, 1, 2, 1, R.drawable.vip_7},
    };



    /**
     * Rows list ids 1 through 37 with id 10 left out, giving 36 rows. Past id 9 the row index is
     * the id minus two; for example, id 11 sits at index 9.
     */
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

    /**
     * Five ascending values: 2, 3, 6, 7 and 8.
     */
    public static final int[] bonusIndexes = new int[]{2, 3, 6, 7, 8};
}
