/*
 * Builds a fixed six-entry level table in the constructor, so levels is filled as soon as an
 * instance exists. Each entry is a BioAlloyLevel whose level and stage both run from 0 to 5 and
 * match its list index, all in group 0.
 */
package com.telmevex.car.view2d.skill.recipe;

import java.util.ArrayList;

public class BioAlloyRecipe extends RecipeBase {
    public BioAlloyRecipe() {
        initLevels();
    }
    
    /**
     * Level 0 sets no bonus, so it keeps the int default of 0; bonus then rises 12, 18, 34, 81,
     * 148 across levels 1 to 5.
     */
    private void initLevels() {
        levels = new ArrayList();
        BioAlloyLevel lv1 = new BioAlloyLevel(this);
        lv1.level = 0;
        lv1.cost = 3;
        lv1.group = 0;
        lv1.stage = 0;
        levels.add(lv1);
        BioAlloyLevel lv2 = new BioAlloyLevel(this);
        lv2.level = 1;
        lv2.cost = 19;
        lv2.group = 0;
        lv2.stage = 1;
        lv2.bonus = 12;
        levels.add(lv2);
        BioAlloyLevel lv3 = new BioAlloyLevel(this);
        lv3.level = 2;
        lv3.cost = 37;
        lv3.group = 0;
        lv3.stage = 2;
        lv3.bonus = 18;
        levels.add(lv3);
        BioAlloyLevel lv4 = new BioAlloyLevel(this);
        lv4.level = 3;
        lv4.cost = 95;
        lv4.group = 0;
        lv4.stage = 3;
        lv4.bonus = 34;
        levels.add(lv4);
        BioAlloyLevel lv5 = new BioAlloyLevel(this);
        lv5.level = 4;
        lv5.cost = 120;
        lv5.group = 0;
        lv5.stage = 4;
        lv5.bonus = 81;
        levels.add(lv5);
        BioAlloyLevel lv6 = new BioAlloyLevel(this);
        lv6.level = 5;
        // The last entry, level 5, has cost 0, while every earlier entry has a positive cost.
        lv6.cost = 0;
        lv6.group = 0;
        lv6.stage = 5;
        lv6.bonus = 148;
        levels.add(lv6);
    }
    
    @Override
    public String getName() {
        // Returns a fixed literal, so the name does not change with the device locale.
        return "生物合金";
    }
}
