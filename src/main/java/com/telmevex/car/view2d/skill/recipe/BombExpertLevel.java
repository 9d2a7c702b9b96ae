/*
 * Holds one BombExpertSkill level row: the shared LevelData fields plus a long duration.
 */
package com.telmevex.car.view2d.skill.recipe;

class BombExpertLevel extends LevelData {
	final BombExpertSkill owner;
	public long duration;

	BombExpertLevel(BombExpertSkill owner) {
		this.owner = owner;
	}
}
