/*
 * One level row of ReorganizeRecipe, adding a price and a back-reference to the recipe that built
 * it.
 */
package com.telmevex.car.view2d.skill.recipe;

class ReorganizeLevel extends LevelData {
    final ReorganizeRecipe recipe;
    public int price;

    ReorganizeLevel(ReorganizeRecipe recipe) {
        this.recipe = recipe;
    }
}
