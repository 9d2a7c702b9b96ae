/*
 * Plain per-level record shared by every level type. It has public fields and no behaviour, so
 * unset numbers stay 0 and description stays null.
 */
package com.telmevex.car.view2d.skill.recipe;

public class LevelData {
    public String description;
    public int level;
    public int cost;
    public int group;
    public int bonus;
}
