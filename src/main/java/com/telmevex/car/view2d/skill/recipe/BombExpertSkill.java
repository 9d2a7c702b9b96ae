/*
 * Builds a fixed level table for one skill: the constructor runs initLevels, which fills the
 * inherited levels list with six BombExpertLevel rows for levels 0 to 5, all in group 0.
 */
package com.telmevex.car.view2d.skill.recipe;

import java.util.ArrayList;

public class BombExpertSkill extends RecipeBase {

	@Override
	public String getName() {
		return "炸药专家";
	}
	
	public BombExpertSkill() {
		initLevels();
	}
	
	private void initLevels() {
		// A fresh list is assigned on each call, so list index i holds the row whose level field
		// is i.
		this.levels = new ArrayList<LevelData>();

        BombExpertLevel level = new BombExpertLevel(this); 
        level.level = 0;
        level.cost = 10;
        level.group = 0;
        // Level 0 sets no bonus, so it keeps whatever LevelData gives by default.
        level.duration = 500;
        this.levels.add(level);
        
		level = new BombExpertLevel(this); 
		level.level = 1;
		level.cost = 27;
		level.group = 0;
		level.duration = 1000;
		level.bonus = 8;
		this.levels.add(level);

		level = new BombExpertLevel(this); 
		level.level = 2;
		level.cost = 35;
		level.group = 0;
		level.duration = 1500;
		level.bonus = 19;
		this.levels.add(level);

		level = new BombExpertLevel(this); 
		level.level = 3;
		level.cost = 67;
		level.group = 0;
		level.duration = 2000;
		level.bonus = 22;
		this.levels.add(level);

		level = new BombExpertLevel(this); 
		level.level = 4;
		level.cost = 223;
		level.group = 0;
		level.duration = 2500;
		level.bonus = 41;
		this.levels.add(level);

		level = new BombExpertLevel(this); 
		level.level = 5;
		// The top row has cost 0, while levels 0 to 4 climb 10, 27, 35, 67, 223; its duration
		// jumps from 2500 to 4000.
		level.cost = 0;
		level.group = 0;
		level.duration = 4000;
		level.bonus = 110;
		this.levels.add(level);
	}

}
