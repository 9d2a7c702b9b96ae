/*
 * Holds one QuickIgniteSkill level row, adding an int cost3 to LevelData.
 */
package com.telmevex.car.view2d.skill.recipe;

class QuickIgniteLevel extends LevelData {
	final QuickIgniteSkill owner;
	public int cost3;

	QuickIgniteLevel(QuickIgniteSkill owner) {
		this.owner = owner;
	}
}
