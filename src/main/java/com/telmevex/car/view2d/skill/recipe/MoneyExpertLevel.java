/*
 * One money-skill level row adding rate and amount; it keeps no owner.
 */
package com.telmevex.car.view2d.skill.recipe;

public class MoneyExpertLevel extends LevelData {
	public float rate;
	public int amount;
}
