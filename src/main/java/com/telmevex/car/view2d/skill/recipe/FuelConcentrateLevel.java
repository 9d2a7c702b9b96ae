/*
 * Holds one FuelConcentrateSkill level row, adding a long duration to LevelData.
 */
package com.telmevex.car.view2d.skill.recipe;

class FuelConcentrateLevel extends LevelData {
	final FuelConcentrateSkill owner;
	public long duration;

	FuelConcentrateLevel(FuelConcentrateSkill owner) {
		this.owner = owner;
	}
}
