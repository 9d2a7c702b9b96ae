/*
 * Builds a fixed level table for one skill: the constructor runs initLevels, which fills the
 * inherited levels list with six FuelConcentrateLevel rows for levels 0 to 5, all in group 0.
 */
package com.telmevex.car.view2d.skill.recipe;

import java.util.ArrayList;

/**
 * 燃料浓缩
 * 
 */
public class FuelConcentrateSkill extends RecipeBase {

	@Override
	public String getName() {
		return "燃料浓缩";
	}
	
	public FuelConcentrateSkill() {
		initLevels();
	}
	
	private void initLevels() {
		// A new list replaces any previous one, so index i matches the row whose level field is i.
		this.levels = new ArrayList<LevelData>();
		
		FuelConcentrateLevel level = new FuelConcentrateLevel(this); 
		level.level = 0;
		level.cost = 1;
		level.group = 0;
		// 1 * 1000 is 1000; durations grow by 500 per level to 3000, then jump to 4000 at level 5.
		level.duration = 1 * 1000;
		this.levels.add(level);

		level = new FuelConcentrateLevel(this); 
		level.level = 1;
		level.cost = 10;
		level.group = 0;
		level.duration = 1500;
		level.bonus = 11;
		this.levels.add(level);

		level = new FuelConcentrateLevel(this); 
		level.level = 2;
		level.cost = 64;
		level.group = 0;
		level.duration = 2000;
		level.bonus = 25;
		this.levels.add(level);

		level = new FuelConcentrateLevel(this); 
		level.level = 3;
		level.cost = 157;
		level.group = 0;
		level.duration = 2500;
		level.bonus = 39;
		this.levels.add(level);

		level = new FuelConcentrateLevel(this); 
		level.level = 4;
		level.cost = 257;
		level.group = 0;
		level.duration = 3000;
		level.bonus = 72;
		this.levels.add(level);

		level = new FuelConcentrateLevel(this); 
		level.level = 5;
		// Last row costs 0, after costs of 1, 10, 64, 157, 257 for levels 0 to 4.
		level.cost = 0;
		level.group = 0;
		level.duration = 4000;
		level.bonus = 185;
		this.levels.add(level);
	}

}
