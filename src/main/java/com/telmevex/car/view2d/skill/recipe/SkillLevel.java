/*
 * Level row built by SkillDataLoader, adding a sparse map from ingredient id to the count that
 * level requires.
 */
package com.telmevex.car.view2d.skill.recipe;

import android.util.SparseIntArray;

public class SkillLevel extends LevelData {
    public SparseIntArray ingredientCounts;
}
