/*
 * Turns the static SkillDefinition table into a SkillRecipe with one SkillLevel per level. Each
 * level holds its cost, its description and a map from ingredient id to required count. The
 * definition table is built lazily on first use.
 */
package com.telmevex.car.view2d.skill.recipe;

import android.util.SparseIntArray;

import com.telmevex.car.view2d.skill.SkillEffect;
import com.telmevex.car.view2d.skill.SkillRegistry;

import java.util.ArrayList;

public class SkillDataLoader {
    /**
     * Returns null when SkillRegistry gives -1 for the effect or when no definition has that
     * effect; otherwise the first matching definition is used.
     */
    public static SkillRecipe loadSkill(SkillEffect effect) {
        SkillRecipe recipe = null;
        if (SkillRegistry.getEffectId(effect) != -1) {
            if (SkillDefinition.recipes == null) {
                SkillDefinition.initRecipes();
            }
            for (SkillDefinition def : SkillDefinition.recipes) {
                if (def.skillType == effect) {
                    recipe = new SkillRecipe(effect, def.maxLevel, def.ingredientIds, def.name);
                    recipe.levels = new ArrayList();
                    // Builds maxLevel + 1 entries, so levels 0 through maxLevel all exist. Each
                    // level index must have a row in both levelRequirements and descriptions.
                    for (int level = 0; level < recipe.maxLevel + 1; level++) {
                        SkillLevel lvl = new SkillLevel();
                        lvl.level = level;
                        lvl.cost = def.levelRequirements[level][0];
                        lvl.description = def.descriptions[level];
                        lvl.ingredientCounts = new SparseIntArray(def.ingredientIds.length);
                        // Column 0 of a requirement row is the cost, so ingredient counts start at
                        // column 1 and follow the ingredientIds order. For example, missile level
                        // 2 row {10, 0, 2, 2, 0} gives cost 10 and maps id 11 to 0, 12 to 2, 13 to
                        // 2 and 14 to 0.
                        int idx = 1;
                        for (int ingredient : def.ingredientIds) {
                            lvl.ingredientCounts.put(ingredient, def.levelRequirements[level][idx]);
                            idx++;
                        }
                        // Levels are added in ascending order, so inserting at index level is the
                        // same as appending, and each list index equals its level.
                        recipe.levels.add(level, lvl);
                    }
                    break;
                }
            }
        }
        return recipe;
    }
}
