/*
 * Builds a fixed level table for one skill: the constructor runs initLevels, which fills the
 * inherited levels list with six EagleEyeLevel rows for levels 0 to 5, all in group 0.
 */
package com.telmevex.car.view2d.skill.recipe;

import java.util.ArrayList;

public class EagleEyeSkill extends RecipeBase {

	@Override
	public String getName() {
		return "鹰眼";
	}
	
	public EagleEyeSkill() {
		initLevels();
	}
	
	private void initLevels() {
		// A new list replaces any previous one, so index i matches the row whose level field is i.
		this.levels = new ArrayList<LevelData>();
		
		EagleEyeLevel level = new EagleEyeLevel(this); 
		level.level = 0;
		level.cost = 5;
		level.group = 0;
		// Level 0 sets no bonus; durations then rise 800, 1000, 1500, 2000, 3000, 4000.
		level.duration = 800;
		this.levels.add(level);

		level = new EagleEyeLevel(this); 
		level.level = 1;
		level.cost = 10;
		level.group = 0;
		level.duration = 1000;
		level.bonus = 6;
		this.levels.add(level);

		level = new EagleEyeLevel(this); 
		level.level = 2;
		level.cost = 25;
		level.group = 0;
		level.duration = 1500;
		level.bonus = 10;
		this.levels.add(level);

		level = new EagleEyeLevel(this); 
		level.level = 3;
		level.cost = 60;
		level.group = 0;
		level.duration = 2000;
		level.bonus = 21;
		this.levels.add(level);

		level = new EagleEyeLevel(this); 
		level.level = 4;
		level.cost = 100;
		level.group = 0;
		level.duration = 3000;
		level.bonus = 46;
		this.levels.add(level);

		level = new EagleEyeLevel(this); 
		level.level = 5;
		// Cost drops to 0 on the last row after rising 5, 10, 25, 60, 100.
		level.cost = 0;
		level.group = 0;
		level.duration = 4000;
		level.bonus = 100;
		this.levels.add(level);
	}

}
