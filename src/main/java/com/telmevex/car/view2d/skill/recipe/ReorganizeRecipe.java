/*
 * Fills levels in the constructor with six ReorganizeLevel entries, levels 0 to 5 at matching list
 * indexes, all in group 0. Price falls by 1000 per level from 18000 to 14000 and then drops to
 * 10000 at the top, while cost and bonus rise.
 */
package com.telmevex.car.view2d.skill.recipe;

import java.util.ArrayList;

public class ReorganizeRecipe extends RecipeBase {
    public ReorganizeRecipe() {
        initLevels();
    }
    
    /**
     * Level 0 leaves bonus at 0; bonus then runs 12, 19, 31, 64, 155 across levels 1 to 5.
     */
    private void initLevels() {
        levels = new ArrayList();
        ReorganizeLevel lv1 = new ReorganizeLevel(this);
        lv1.level = 0;
        lv1.cost = 1;
        lv1.group = 0;
        lv1.price = 18000;
        levels.add(lv1);
        ReorganizeLevel lv2 = new ReorganizeLevel(this);
        lv2.level = 1;
        lv2.cost = 5;
        lv2.group = 0;
        lv2.price = 17000;
        lv2.bonus = 12;
        levels.add(lv2);
        ReorganizeLevel lv3 = new ReorganizeLevel(this);
        lv3.level = 2;
        lv3.cost = 57;
        lv3.group = 0;
        lv3.price = 16000;
        lv3.bonus = 19;
        levels.add(lv3);
        ReorganizeLevel lv4 = new ReorganizeLevel(this);
        lv4.level = 3;
        lv4.cost = 150;
        lv4.group = 0;
        lv4.price = 15000;
        lv4.bonus = 31;
        levels.add(lv4);
        ReorganizeLevel lv5 = new ReorganizeLevel(this);
        lv5.level = 4;
        lv5.cost = 420;
        lv5.group = 0;
        lv5.price = 14000;
        lv5.bonus = 64;
        levels.add(lv5);
        ReorganizeLevel lv6 = new ReorganizeLevel(this);
        lv6.level = 5;
        // Cost 0 marks only the top entry.
        lv6.cost = 0;
        lv6.group = 0;
        lv6.price = 10000;
        lv6.bonus = 155;
        levels.add(lv6);
    }
    
    @Override
    public String getName() {
        // Returns a fixed literal, so the name does not change with the device locale.
        return "再组织";
    }
}
