/*
 * Builds a fixed level table for one skill: the constructor runs initLevels, which fills the
 * inherited levels list with six MultiFireLevel rows for levels 0 to 5, all in group 0.
 */
package com.telmevex.car.view2d.skill.recipe;

import java.util.ArrayList;

public class MultiFireSkill extends RecipeBase {

	@Override
	public String getName() {
		return "多重火力";
	}
	
	public MultiFireSkill() {
		initLevels();
	}
	
	private void initLevels() {
		// A new list replaces any previous one, so index i matches the row whose level field is i.
		this.levels = new ArrayList<LevelData>();
		
		MultiFireLevel level = new MultiFireLevel(this); 
		level.level = 0;
		level.cost = 5;
		level.group = 0;
		// Level 0 pairs time 0 with count 1 and sets no bonus.
		level.time = 0;
		level.count = 1;
		this.levels.add(level);

		level = new MultiFireLevel(this); 
		level.level = 1;
		level.cost = 19;
		level.group = 0;
		level.time = 500;
		// count stays 1 at level 1 while time becomes 500; from level 2 on count equals the level
		// number.
		level.count = 1;
		level.bonus = 4;
		this.levels.add(level);

		level = new MultiFireLevel(this); 
		level.level = 2;
		level.cost = 37;
		level.group = 0;
		level.time = 1000;
		level.count = 2;
		level.bonus = 8;
		this.levels.add(level);

		level = new MultiFireLevel(this); 
		level.level = 3;
		level.cost = 58;
		level.group = 0;
		level.time = 1500;
		level.count = 3;
		level.bonus = 26;
		this.levels.add(level);

		level = new MultiFireLevel(this); 
		level.level = 4;
		level.cost = 135;
		level.group = 0;
		level.time = 2500;
		level.count = 4;
		level.bonus = 72;
		this.levels.add(level);

		level = new MultiFireLevel(this); 
		level.level = 5;
		// The last row costs 0 and has the largest time, 4000.
		level.cost = 0;
		level.group = 0;
		level.time = 4000;
		level.count = 5;
		level.bonus = 110;
		this.levels.add(level);
	}

}
