/*
 * Fills levels in the constructor with six HardAlloyLevel entries, levels 0 to 5 at matching list
 * indexes, all in group 0. Cost and bonus grow with level, except that the top entry's cost is 0.
 * durationMs grows from 1000 to 6000.
 */
package com.telmevex.car.view2d.skill.recipe;

import java.util.ArrayList;

public class HardAlloyRecipe extends RecipeBase {
    public HardAlloyRecipe() {
        initLevels();
    }
    
    /**
     * Level 0 leaves bonus at its default of 0. durationMs steps 1000, 2000, 3000, 3500, 4000,
     * 6000, so the gap between levels is not uniform.
     */
    private void initLevels() {
        levels = new ArrayList();
        HardAlloyLevel lv1 = new HardAlloyLevel(this);
        lv1.level = 0;
        lv1.cost = 11;
        lv1.group = 0;
        lv1.durationMs = 1000;
        levels.add(lv1);
        HardAlloyLevel lv2 = new HardAlloyLevel(this);
        lv2.level = 1;
        lv2.cost = 26;
        lv2.group = 0;
        lv2.durationMs = 2000;
        lv2.bonus = 5;
        levels.add(lv2);
        HardAlloyLevel lv3 = new HardAlloyLevel(this);
        lv3.level = 2;
        lv3.cost = 31;
        lv3.group = 0;
        lv3.durationMs = 3000;
        lv3.bonus = 10;
        levels.add(lv3);
        HardAlloyLevel lv4 = new HardAlloyLevel(this);
        lv4.level = 3;
        lv4.cost = 127;
        lv4.group = 0;
        lv4.durationMs = 3500;
        lv4.bonus = 23;
        levels.add(lv4);
        HardAlloyLevel lv5 = new HardAlloyLevel(this);
        lv5.level = 4;
        lv5.cost = 350;
        lv5.group = 0;
        lv5.durationMs = 4000;
        lv5.bonus = 72;
        levels.add(lv5);
        HardAlloyLevel lv6 = new HardAlloyLevel(this);
        lv6.level = 5;
        // Level 5 is the only entry with cost 0.
        lv6.cost = 0;
        lv6.group = 0;
        lv6.durationMs = 6000;
        lv6.bonus = 110;
        levels.add(lv6);
    }
    
    @Override
    public String getName() {
        // Returns a fixed literal, so the name does not change with the device locale.
        return "高硬合金";
    }
}
