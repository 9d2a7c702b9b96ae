/*
 * Builds a fixed level table for one skill: the constructor runs initLevels, which fills the
 * inherited levels list with six QuickFillLevel rows for levels 0 to 5, all in group 0.
 */
package com.telmevex.car.view2d.skill.recipe;

import java.util.ArrayList;

/**
 * 快速装填
 * 
 */
public class QuickFillSkill extends RecipeBase {

	@Override
	public String getName() {
		return "快速装填";
	}
	
	public QuickFillSkill() {
		initLevels();
	}
	
	private void initLevels() {
		// A new list replaces any previous one, so index i matches the row whose level field is i.
		this.levels = new ArrayList<LevelData>();
		
		QuickFillLevel level = new QuickFillLevel(this); 
		level.level = 0;
		level.cost = 1;
		level.group = 0;
		// Unlike cost, cost2 falls as the level rises: 22000, 21000, 20000, 19000, 18000, then
		// 12000 at level 5.
		level.cost2 = 22000;
		this.levels.add(level);

		level = new QuickFillLevel(this); 
		level.level = 1;
		level.cost = 2;
		level.group = 0;
		level.cost2 = 21000;
		level.bonus = 11;
		this.levels.add(level);

		level = new QuickFillLevel(this); 
		level.level = 2;
		level.cost = 75;
		level.group = 0;
		level.cost2 = 20000;
		level.bonus = 20;
		this.levels.add(level);

		level = new QuickFillLevel(this); 
		level.level = 3;
		level.cost = 170;
		level.group = 0;
		level.cost2 = 19000;
		level.bonus = 24;
		this.levels.add(level);

		level = new QuickFillLevel(this); 
		level.level = 4;
		level.cost = 575;
		level.group = 0;
		level.cost2 = 18000;
		level.bonus = 45;
		this.levels.add(level);

		level = new QuickFillLevel(this); 
		level.level = 5;
		// The last row costs 0, after costs 1, 2, 75, 170, 575.
		level.cost = 0;
		level.group = 0;
		level.cost2 = 12000;
		level.bonus = 165;
		this.levels.add(level);
	}

}
