/*
 * One level row of HardAlloyRecipe, adding a duration in milliseconds and a back-reference to the
 * recipe that built it.
 */
package com.telmevex.car.view2d.skill.recipe;

class HardAlloyLevel extends LevelData {
    final HardAlloyRecipe recipe;
    public long durationMs;

    HardAlloyLevel(HardAlloyRecipe recipe) {
        this.recipe = recipe;
    }
}
