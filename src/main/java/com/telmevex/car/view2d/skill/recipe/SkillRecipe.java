/*
 * A recipe built at runtime from a SkillDefinition rather than from a fixed table; SkillDataLoader
 * fills its levels list after construction.
 */
package com.telmevex.car.view2d.skill.recipe;

import com.telmevex.car.view2d.skill.SkillEffect;

public class SkillRecipe extends RecipeBase {
    public final SkillEffect skillType;
    public final int ingredientCount;
    public int[] ingredientIds;
    public int maxLevel;
    public String name;


    /**
     * Copies materials element by element into a new array, so later changes to the caller's array
     * do not reach this recipe. ingredientCount is fixed from materials.length, and a null
     * materials argument throws NullPointerException.
     */
    public SkillRecipe (SkillEffect type, int levels, int[] materials, String s) {
        skillType = type;
        ingredientCount = materials.length;
        maxLevel = levels;
        ingredientIds = null;
        name = s;
        ingredientIds = new int[ingredientCount];
        for (int i = 0; i < materials.length; i++) {
            ingredientIds[i] = materials[i];
        }
    }

    @Override
    public String getName() {
        return name;
    }
}
