/*
 * One level row of MineExpertRecipe, adding a price and a back-reference to the recipe that built
 * it.
 */
package com.telmevex.car.view2d.skill.recipe;

class MineExpertLevel extends LevelData {
    final MineExpertRecipe recipe;
    public int price;
    
    MineExpertLevel(MineExpertRecipe recipe) {
        this.recipe = recipe;
    }
}
