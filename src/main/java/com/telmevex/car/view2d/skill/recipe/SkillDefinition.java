/*
 * Holds the static skill upgrade table from which SkillDataLoader builds recipes. initRecipes
 * fills the shared recipes array with four definitions, one each for the missile, mine, shield and
 * accelerator effects. Each definition pairs a list of ingredient ids with an 11-row requirement
 * table and 11 description strings for levels 0 to 10. The array stays null until initRecipes
 * runs, and each call replaces it with newly built definitions. After filling the array,
 * initRecipes checks each table's dimensions through DebugUtils.checkTrue.
 */
package com.telmevex.car.view2d.skill.recipe;

import com.telmevex.car.view2d.skill.SkillEffect;
import com.telmevex.woo3d.log.DebugUtils;

public class SkillDefinition {
    /**
     * Shared static state. Null means the table is not built yet, which is the condition
     * SkillDataLoader tests before calling initRecipes.
     */
    public static SkillDefinition[] recipes = null;
    public SkillEffect skillType;
    /**
     * Ingredient ids, in the order that matches columns 1 onward of each levelRequirements row.
     */
    public int[] ingredientIds;
    public int maxLevel;
    /**
     * One row per level, indexed by level. Column 0 is the cost and the remaining columns are
     * ingredient counts.
     */
    public int[][] levelRequirements;
    public String name;
    /**
     * One text per level, indexed by the same level as levelRequirements.
     */
    public String[] descriptions;

    /**
     * Builds every table in local arrays, then creates the four definitions and wires each local
     * table into one of them.
     */
    public static void initRecipes() {
        // Four missile ingredients, so each missile row has five columns: the cost, then one count
        // per id in this order.
        int[] missileId = new int[]{11, 12, 13, 14};
        // Eleven rows cover levels 0 to 10, which matches the maxLevel of 10 set below.
        int[][] missileLevel = new int[11][];
        int[] missileLevelEntry;
        missileLevelEntry = new int[]{2, 0, 0, 0, 0};
        missileLevel[0] = missileLevelEntry;
        missileLevelEntry = new int[]{5, 0, 2, 0, 0};
        missileLevel[1] = missileLevelEntry;
        missileLevelEntry = new int[]{10, 0, 2, 2, 0};
        missileLevel[2] = missileLevelEntry;
        missileLevelEntry = new int[]{20, 0, 4, 2, 0};
        missileLevel[3] = missileLevelEntry;
        // From level 4 the first ingredient is also needed. No missile count ever falls from one
        // row to the next, and every count reaches 5 at level 10.
        missileLevelEntry = new int[]{50, 2, 4, 2, 0};
        missileLevel[4] = missileLevelEntry;
        missileLevelEntry = new int[]{80, 2, 4, 4, 0};
        missileLevel[5] = missileLevelEntry;
        missileLevelEntry = new int[]{90, 2, 5, 5, 0};
        missileLevel[6] = missileLevelEntry;
        missileLevelEntry = new int[]{143, 2, 5, 5, 2};
        missileLevel[7] = missileLevelEntry;
        missileLevelEntry = new int[]{250, 4, 5, 5, 2};
        missileLevel[8] = missileLevelEntry;
        missileLevelEntry = new int[]{350, 4, 5, 5, 4};
        missileLevel[9] = missileLevelEntry;
        // The level 10 row has cost 0, while every lower missile level has a positive cost.
        missileLevelEntry = new int[]{0, 5, 5, 5, 5};
        missileLevel[10] = missileLevelEntry;
        // Mine ids are not in ascending order: column 1 of each mine row belongs to id 22, column
        // 2 to id 21 and column 3 to id 23.
        int[] mineId = new int[]{22, 21, 23};
        // Mine costs repeat the missile costs 2, 5, 10, 20, 50, 80, 90, 143, 250, 350, 0; only the
        // ingredient counts differ.
        int[][] mineLevel = new int[11][];
        int[] mineLevelEntry = new int[]{2, 0, 0, 0};
        mineLevel[0] = mineLevelEntry;
        mineLevelEntry = new int[]{5, 0, 2, 0};
        mineLevel[1] = mineLevelEntry;
        mineLevelEntry = new int[]{10, 2, 2, 0};
        mineLevel[2] = mineLevelEntry;
        mineLevelEntry = new int[]{20, 2, 4, 0};
        mineLevel[3] = mineLevelEntry;
        mineLevelEntry = new int[]{50, 2, 4, 2};
        mineLevel[4] = mineLevelEntry;
        mineLevelEntry = new int[]{80, 2, 5, 2};
        mineLevel[5] = mineLevelEntry;
        mineLevelEntry = new int[]{90, 4, 5, 2};
        mineLevel[6] = mineLevelEntry;
        mineLevelEntry = new int[]{143, 4, 5, 3};
        mineLevel[7] = mineLevelEntry;
        mineLevelEntry = new int[]{250, 4, 5, 4};
        mineLevel[8] = mineLevelEntry;
        mineLevelEntry = new int[]{350, 5, 5, 4};
        mineLevel[9] = mineLevelEntry;
        mineLevelEntry = new int[]{0, 5, 5, 5};
        mineLevel[10] = mineLevelEntry;
        // Three shield ingredients, so shield rows have four columns; the cost column repeats the
        // missile and mine costs.
        int[] shieldId = new int[]{31, 32, 33};
        int[][] shieldLevel = new int[11][];
        int[] shieldLevelEntry = new int[]{2, 0, 0, 0};
        shieldLevel[0] = shieldLevelEntry;
        shieldLevelEntry = new int[]{5, 1, 0, 0};
        shieldLevel[1] = shieldLevelEntry;
        shieldLevelEntry = new int[]{10, 2, 0, 0};
        shieldLevel[2] = shieldLevelEntry;
        shieldLevelEntry = new int[]{20, 2, 1, 0};
        shieldLevel[3] = shieldLevelEntry;
        shieldLevelEntry = new int[]{50, 2, 2, 0};
        shieldLevel[4] = shieldLevelEntry;
        shieldLevelEntry = new int[]{80, 3, 2, 0};
        shieldLevel[5] = shieldLevelEntry;
        shieldLevelEntry = new int[]{90, 3, 4, 0};
        shieldLevel[6] = shieldLevelEntry;
        shieldLevelEntry = new int[]{143, 3, 4, 2};
        shieldLevel[7] = shieldLevelEntry;
        shieldLevelEntry = new int[]{250, 3, 5, 2};
        shieldLevel[8] = shieldLevelEntry;
        shieldLevelEntry = new int[]{350, 3, 5, 5};
        shieldLevel[9] = shieldLevelEntry;
        shieldLevelEntry = new int[]{0, 5, 5, 5};
        shieldLevel[10] = shieldLevelEntry;
        // Two accelerator ingredients, so accelerator rows have three columns.
        int[] accelId = new int[]{41, 42};
        int[][] accelLevel = new int[11][];
        int[] accelLevelEntry = new int[]{2, 0, 0};
        accelLevel[0] = accelLevelEntry;
        accelLevelEntry = new int[]{5, 1, 0};
        accelLevel[1] = accelLevelEntry;
        accelLevelEntry = new int[]{10, 2, 0};
        accelLevel[2] = accelLevelEntry;
        accelLevelEntry = new int[]{20, 3, 0};
        accelLevel[3] = accelLevelEntry;
        // Every accelerator row asks for at most one of the two ingredients. For example, level 3
        // needs 3 of id 41, while level 4 needs 1 of id 42 and none of id 41.
        accelLevelEntry = new int[]{50, 0, 1};
        accelLevel[4] = accelLevelEntry;
        accelLevelEntry = new int[]{80, 0, 2};
        accelLevel[5] = accelLevelEntry;
        accelLevelEntry = new int[]{90, 4, 0};
        accelLevel[6] = accelLevelEntry;
        accelLevelEntry = new int[]{143, 5, 0};
        accelLevel[7] = accelLevelEntry;
        accelLevelEntry = new int[]{250, 0, 3};
        accelLevel[8] = accelLevelEntry;
        accelLevelEntry = new int[]{350, 0, 4};
        accelLevel[9] = accelLevelEntry;
        accelLevelEntry = new int[]{2, 0, 5};
        accelLevel[10] = accelLevelEntry;
        // The loader copies entry i into SkillLevel i, so the strings in each description array
        // must stay in level order.
        String[] missileDesc = new String[]{"", "\u5a01\u529b+1.0s", "\u5a01\u529b+1.0s,\u5c04\u7a0b+1500", "\u5a01\u529b+2.5s,\u5c04\u7a0b+1500", "\u5a01\u529b+2.5s,\u5c04\u7a0b+1500,10%\u83b7\u5f97\u52a0\u901f", "\u5a01\u529b+2.5s,\u5c04\u7a0b+3000,10%\u83b7\u5f97\u52a0\u901f", "\u5a01\u529b+4.0s,\u5c04\u7a0b+4000,10%\u83b7\u5f97\u52a0\u901f", "\u5a01\u529b+4.0s,\u5c04\u7a0b+4000,10%\u83b7\u5f97\u52a0\u901f,\u51b7\u5374-1.0s", "\u5a01\u529b+4.0s,\u5c04\u7a0b+4000,30%\u83b7\u5f97\u52a0\u901f,\u51b7\u5374-1.0s", "\u5a01\u529b+4.0s,\u5c04\u7a0b+4000,30%\u83b7\u5f97\u52a0\u901f,\u51b7\u5374-3.0s", "\u5a01\u529b+4.0s,\u5c04\u7a0b+4000,60%\u83b7\u5f97\u52a0\u901f,\u51b7\u5374-6.0s"};
        String[] mineDesc = new String[]{"", "\u5a01\u529b+1.5s", "\u5a01\u529b+1.5s,20%\u83b7\u5f97\u91d1\u5e01", "\u5a01\u529b+2.5s,20%\u83b7\u5f97\u91d1\u5e01", "\u5a01\u529b+2.5s,20%\u83b7\u5f97\u91d1\u5e01,\u51b7\u5374-2.0s", "\u5a01\u529b+4.0s,20%\u83b7\u5f97\u91d1\u5e01,\u51b7\u5374-2.0s", "\u5a01\u529b+4.0s,40%\u83b7\u5f97\u91d1\u5e01,\u51b7\u5374-2.0s", "\u5a01\u529b+4.0s,40%\u83b7\u5f97\u91d1\u5e01,\u51b7\u5374-3.0s", "\u5a01\u529b+4.0s,40%\u83b7\u5f97\u91d1\u5e01,\u51b7\u5374-4.0s", "\u5a01\u529b+4.0s,50%\u83b7\u5f97\u91d1\u5e01,\u51b7\u5374-4.0s", "\u5a01\u529b+4.0s,50%\u83b7\u5f97\u91d1\u5e01,\u51b7\u5374-10.0s"};
        String[] shieldDesc = new String[]{"", "\u62a4\u76fe+2.0s", "\u62a4\u76fe+3.0s", "\u62a4\u76fe+3.0s,\u5438\u6536\u4f24\u5bb3+1", "\u62a4\u76fe+3.0s,\u5438\u6536\u4f24\u5bb3+2", "\u62a4\u76fe+3.5s,\u5438\u6536\u4f24\u5bb3+2", "\u62a4\u76fe+3.5s,\u5438\u6536\u4f24\u5bb3+4", "\u62a4\u76fe+3.5s,\u5438\u6536\u4f24\u5bb3+4,\u51b7\u5374-2.0s", "\u62a4\u76fe+3.5s,\u5438\u6536\u4f24\u5bb3+5,\u51b7\u5374-2.0s", "\u62a4\u76fe+3.5s,\u5438\u6536\u4f24\u5bb3+4,\u51b7\u5374-9.0s", "\u62a4\u76fe+3.5s,\u5438\u6536\u4f24\u5bb3+4,\u51b7\u5374-9.0s"};
        String[] accelDesc = new String[]{"", "\u52a0\u901f+1.0s", "\u52a0\u901f+2.0s", "\u52a0\u901f+2.5s", "\u52a0\u901f+2.5s,\u51b7\u5374-1.0s", "\u52a0\u901f+2.5s,\u51b7\u5374-2.0s", "\u52a0\u901f+3.0s,\u51b7\u5374-2.0s", "\u52a0\u901f+4.0s,\u51b7\u5374-2.0s", "\u52a0\u901f+4.0s,\u51b7\u5374-4.0s", "\u52a0\u901f+4.0s,\u51b7\u5374-6.0s", "\u52a0\u901f+4.0s,\u51b7\u5374-10.0s"};
        // The array has a fixed size of four, and SkillDataLoader scans every entry. Adding a
        // skill needs a larger array and its own block of assignments below.
        recipes = new SkillDefinition[4];
        for (int i = 0; i < recipes.length; i++) {
            recipes[i] = new SkillDefinition();
        }
        // Every definition gets maxLevel 10, which must equal its row count minus one for the
        // checks below to pass.
        recipes[0].skillType = SkillEffect.EMISSILE;
        recipes[0].maxLevel = 10;
        recipes[0].ingredientIds = missileId;
        recipes[0].levelRequirements = missileLevel;
        // The name is a plain identifier string that SkillDataLoader passes unchanged to
        // SkillRecipe.
        recipes[0].name = "skill_missile";
        recipes[0].descriptions = missileDesc;
        recipes[1].skillType = SkillEffect.EMINE;
        recipes[1].maxLevel = 10;
        recipes[1].ingredientIds = mineId;
        recipes[1].levelRequirements = mineLevel;
        recipes[1].name = "skill_mine";
        recipes[1].descriptions = mineDesc;
        recipes[2].skillType = SkillEffect.ESHIELD;
        recipes[2].maxLevel = 10;
        recipes[2].ingredientIds = shieldId;
        recipes[2].levelRequirements = shieldLevel;
        recipes[2].name = "skill_shield";
        recipes[2].descriptions = shieldDesc;
        recipes[3].skillType = SkillEffect.EACCELERATOR;
        recipes[3].maxLevel = 10;
        recipes[3].ingredientIds = accelId;
        recipes[3].levelRequirements = accelLevel;
        recipes[3].name = "skill_accelerator";
        recipes[3].descriptions = accelDesc;
        // Sanity-check table sizes: one row per level (0..maxLevel), cost plus one column per ingredient
        for (int i = 0; i < recipes.length; i++) {
            boolean valid = true;
            if (recipes[i].levelRequirements.length != recipes[i].maxLevel + 1) {
                valid = false;
            }
            DebugUtils.checkTrue(valid);

            valid = true;
            // Only row 0's width is compared, but every row needs ingredientIds.length + 1
            // columns, because the loader reads that many columns from each row.
            if (recipes[i].levelRequirements[0].length != recipes[i].ingredientIds.length + 1) {
                valid = false;
            }
            DebugUtils.checkTrue(valid);

            valid = true;
            // Descriptions need the same count as rows, because the loader indexes both with the
            // same level.
            if (recipes[i].descriptions.length != recipes[i].maxLevel + 1) {
                valid = false;
            }
            DebugUtils.checkTrue(valid);
        }
    }
}
