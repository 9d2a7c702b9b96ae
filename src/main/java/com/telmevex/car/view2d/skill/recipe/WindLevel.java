/*
 * Holds one WindSkill level row, adding chance and duration to LevelData.
 */
package com.telmevex.car.view2d.skill.recipe;

public class WindLevel extends LevelData {
	final WindSkill owner;
	public float chance;
	public long duration;
	public WindLevel(WindSkill owner) {
		this.owner = owner;
	}
}
