/*
 * Holds one QuickFillSkill level row, adding an int cost2 to LevelData.
 */
package com.telmevex.car.view2d.skill.recipe;

class QuickFillLevel extends LevelData {
	final QuickFillSkill owner;
	public int cost2;

	QuickFillLevel(QuickFillSkill owner) {
		this.owner = owner;
	}
}
