/*
 * Holds one MultiFireSkill level row, adding count and time to LevelData.
 */
package com.telmevex.car.view2d.skill.recipe;

class MultiFireLevel extends LevelData {
	final MultiFireSkill owner;
	public int count;
	public long time;
	
	MultiFireLevel(MultiFireSkill owner) {
		this.owner = owner;
	}
}
