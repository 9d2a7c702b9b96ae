/*
 * Base class for character skills, with empty hooks that subclasses override. The race type is
 * read from the skill system's current race when the skill is built.
 */
package com.telmevex.car.play.character.skill;

import com.telmevex.car.play.RaceType;
import com.telmevex.car.play.item.ItemType;
import com.telmevex.woo3d.entity.GameEntity;

public class SkillBase {
	/**
	 * The field initializer runs before the constructor body, so a race must already be set;
	 * otherwise this throws.
	 */
	public RaceType mType = CharacterSkillSystem.getInstance().getRace().getRaceData().env.raceType;
	
	public SkillBase() {
		// A null race type is rejected at once, so the switch statements in subclasses never get
		// null.
		if( mType == null ) {
			throw new RuntimeException("Error: SkillBase nullPointerException");
		}
	}
	
	public void onClicked() {
		
	}
	
	public void onHitOther(ItemType type, GameEntity target) {
		
	}
	
	public void onHitted(ItemType type, GameEntity target) {
		
	}
	
	public void onInit() {
		
	}
	
	public void onReset() {
		
	}

	public void onUseItem(ItemType type) {
	
	}
	
	public void specialByRaceType(long delta) {
		
	}
	
	public void update(long delta) {
		
	}
}
