/*
 * Builds a fixed level table for one skill: the constructor runs initLevels, which fills the
 * inherited levels list with six WindLevel rows for levels 0 to 5, all in group 0.
 */
package com.telmevex.car.view2d.skill.recipe;

import java.util.ArrayList;

public class WindSkill extends RecipeBase {

	@Override
	public String getName() {
		return "神风";
	}
	
	public WindSkill() {
		initLevels();
	}
	
	private void initLevels() {
		// A new list replaces any previous one, so index i matches the row whose level field is i.
		this.levels = new ArrayList<LevelData>();

        WindLevel level = new WindLevel(this); 
        level.level = 0;
        level.cost = 10;
        level.group = 0;
        // Level 0 has chance 0.0, duration 0 and no bonus.
        level.chance = 0.0f;
        level.duration = 0;
        this.levels.add(level);
        
        level = new WindLevel(this); 
        level.level = 1;
        level.cost = 27;
        level.group = 0;
        level.chance = 0.05f;
        // 2 * 1000 is 2000, and every row from level 1 to 5 uses that same duration; only chance
        // and bonus change.
        level.duration = 2 * 1000;
        level.bonus = 10;
        this.levels.add(level);

        level = new WindLevel(this); 
        level.level = 2;
        level.cost = 35;
        level.group = 0;
        level.chance = 0.1f;
        level.duration = 2 * 1000;
        level.bonus = 15;
        this.levels.add(level);

        level = new WindLevel(this); 
        level.level = 3;
        level.cost = 67;
        level.group = 0;
        level.chance = 0.15f;
        level.duration = 2 * 1000;
        level.bonus = 34;
        this.levels.add(level);

        level = new WindLevel(this); 
        level.level = 4;
        level.cost = 223;
        level.group = 0;
        // chance goes 0.05, 0.1, 0.15, then doubles to 0.3 here and to 0.6 at level 5.
        level.chance = 0.3f;
        level.duration = 2 * 1000;
        level.bonus = 82;
        this.levels.add(level);

        level = new WindLevel(this); 
        level.level = 5;
        // The last row costs 0, after costs 10, 27, 35, 67, 223.
        level.cost = 0;
        level.group = 0;
        level.chance = 0.6f;
        level.duration = 2 * 1000;
        level.bonus = 185;
        this.levels.add(level);
	}

}
