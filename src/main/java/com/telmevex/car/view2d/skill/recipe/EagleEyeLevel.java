/*
 * Holds one EagleEyeSkill level row, adding an int duration to LevelData.
 */
package com.telmevex.car.view2d.skill.recipe;

class EagleEyeLevel extends LevelData {
	final EagleEyeSkill owner;
	public int duration;
	
	EagleEyeLevel(EagleEyeSkill owner) {
		this.owner = owner;
	}
}
