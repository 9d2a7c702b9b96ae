/*
 * Builds a fixed level table for one skill: the constructor runs initLevels, which fills the
 * inherited levels list with six MoneyExpertLevel rows for levels 0 to 5, all in group 0.
 */
package com.telmevex.car.view2d.skill.recipe;

import java.util.ArrayList;

public class MoneyExpertSkill extends RecipeBase {

	@Override
	public String getName() {
		return "抢钱专家";
	}
	
	public MoneyExpertSkill() {
		initLevels();
	}
	
	private void initLevels() {
		// A new list replaces any previous one, so index i matches the row whose level field is i.
		this.levels = new ArrayList<LevelData>();
		
        // Rows come from the no-argument constructor because MoneyExpertLevel has no owner
        // reference, unlike the other level classes here.
        MoneyExpertLevel level = new MoneyExpertLevel(); 
        level.level = 0;
        level.cost = 5;
        level.group = 0;
        // Level 0 has rate 0.0, amount 0 and no bonus set.
        level.rate = 0.0f;
        level.amount = 0;
        this.levels.add(level);

        level = new MoneyExpertLevel(); 
        level.level = 1;
        level.cost = 17;
        level.group = 0;
        // rate climbs by 0.1 per level up to 0.5, while amount grows unevenly: 1000, 5000, 10000,
        // 15000, then 100000.
        level.rate = 0.1f;
        level.amount = 1000;
        level.bonus = 16;
        this.levels.add(level);

        level = new MoneyExpertLevel(); 
        level.level = 2;
        level.cost = 42;
        level.group = 0;
        level.rate = 0.2f;
        level.amount = 5000;
        level.bonus = 22;
        this.levels.add(level);

        level = new MoneyExpertLevel(); 
        level.level = 3;
        level.cost = 86;
        level.group = 0;
        level.rate = 0.3f;
        level.amount = 10000;
        level.bonus = 41;
        this.levels.add(level);

        level = new MoneyExpertLevel(); 
        level.level = 4;
        level.cost = 212;
        level.group = 0;
        level.rate = 0.4f;
        level.amount = 15000;
        level.bonus = 72;
        this.levels.add(level);
        
		level = new MoneyExpertLevel(); 
		level.level = 5;
		// The last row costs 0, after costs 5, 17, 42, 86, 212.
		level.cost = 0;
		level.group = 0;
		level.rate = 0.5f;
		level.amount = 100000;
		level.bonus = 149;
		this.levels.add(level);
	}

}
