/*
 * Builds a fixed level table for one skill: the constructor runs initLevels, which fills the
 * inherited levels list with six QuickIgniteLevel rows for levels 0 to 5, all in group 0.
 */
package com.telmevex.car.view2d.skill.recipe;

import java.util.ArrayList;

public class QuickIgniteSkill extends RecipeBase {

	@Override
	public String getName() {
		return "快速点燃";
	}
	
	public QuickIgniteSkill() {
		initLevels();
	}
	
	private void initLevels() {
		// A new list replaces any previous one, so index i matches the row whose level field is i.
		this.levels = new ArrayList<LevelData>();

        QuickIgniteLevel level = new QuickIgniteLevel(this); 
        level.level = 0;
        level.cost = 3;
        level.group = 0;
        // cost3 falls as the level rises: by 1000 from level 0 to 1, by 2000 for each step up to
        // level 4 (14000), then by 4000 to 10000.
        level.cost3 = 21000;
        // Level 0 sets no bonus, so it keeps whatever LevelData gives by default.
        this.levels.add(level);

        level = new QuickIgniteLevel(this); 
        level.level = 1;
        level.cost = 26;
        level.group = 0;
        level.cost3 = 20000;
        level.bonus = 13;
        this.levels.add(level);

        level = new QuickIgniteLevel(this); 
        level.level = 2;
        level.cost = 54;
        level.group = 0;
        level.cost3 = 18000;
        level.bonus = 25;
        this.levels.add(level);

        level = new QuickIgniteLevel(this); 
        level.level = 3;
        level.cost = 86;
        level.group = 0;
        level.cost3 = 16000;
        level.bonus = 45;
        this.levels.add(level);

        level = new QuickIgniteLevel(this); 
        level.level = 4;
        level.cost = 267;
        level.group = 0;
        level.cost3 = 14000;
        level.bonus = 49;
        this.levels.add(level);

        level = new QuickIgniteLevel(this); 
        level.level = 5;
        // The last row costs 0, after costs 3, 26, 54, 86, 267; its bonus leaps from 49 to 197.
        level.cost = 0;
        level.group = 0;
        level.cost3 = 10000;
        level.bonus = 197;
        this.levels.add(level);
	}

}
