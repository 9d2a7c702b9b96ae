/*
 * Fills levels in the constructor with six MineExpertLevel entries, levels 0 to 5 at matching list
 * indexes, all in group 0. Unlike the alloy recipes, each entry carries a price, which falls as
 * the level rises while cost and bonus rise.
 */
package com.telmevex.car.view2d.skill.recipe;

import java.util.ArrayList;

public class MineExpertRecipe extends RecipeBase {
    public MineExpertRecipe() {
        initLevels();
    }
    
    /**
     * Level 0 leaves bonus at 0. Price steps 25000, 24000, 22000, 20000, 19000, 15000.
     */
    private void initLevels() {
        levels = new ArrayList();
        MineExpertLevel lv1 = new MineExpertLevel(this);
        lv1.level = 0;
        lv1.cost = 1;
        lv1.group = 0;
        lv1.price = 25000;
        levels.add(lv1);
        MineExpertLevel lv2 = new MineExpertLevel(this);
        lv2.level = 1;
        lv2.cost = 2;
        lv2.group = 0;
        lv2.price = 24000;
        lv2.bonus = 4;
        levels.add(lv2);
        MineExpertLevel lv3 = new MineExpertLevel(this);
        lv3.level = 2;
        lv3.cost = 75;
        lv3.group = 0;
        lv3.price = 22000;
        lv3.bonus = 24;
        levels.add(lv3);
        MineExpertLevel lv4 = new MineExpertLevel(this);
        lv4.level = 3;
        lv4.cost = 170;
        lv4.group = 0;
        lv4.price = 20000;
        lv4.bonus = 31;
        levels.add(lv4);
        MineExpertLevel lv5 = new MineExpertLevel(this);
        lv5.level = 4;
        lv5.cost = 575;
        lv5.group = 0;
        lv5.price = 19000;
        lv5.bonus = 59;
        levels.add(lv5);
        MineExpertLevel lv6 = new MineExpertLevel(this);
        lv6.level = 5;
        // Only the top level has cost 0; every lower level has a positive cost.
        lv6.cost = 0;
        lv6.group = 0;
        lv6.price = 15000;
        lv6.bonus = 165;
        levels.add(lv6);
    }
    
    @Override
    public String getName() {
        // Returns a fixed literal, so the name does not change with the device locale.
        return "布雷专家";
    }
}
