/*
 * One level row of BioAlloyRecipe, adding a stage number and a back-reference to the recipe that
 * built it.
 */
package com.telmevex.car.view2d.skill.recipe;

class BioAlloyLevel extends LevelData {
    final BioAlloyRecipe recipe;
    public int stage;
    
    BioAlloyLevel(BioAlloyRecipe recipe) {
        this.recipe = recipe;
    }
}
