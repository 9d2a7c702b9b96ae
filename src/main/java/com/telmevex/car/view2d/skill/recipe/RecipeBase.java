/*
 * Common base for recipes: a raw, untyped levels list that each subclass fills, plus an abstract
 * display name.
 */
package com.telmevex.car.view2d.skill.recipe;

import java.util.ArrayList;

abstract public class RecipeBase {
    public ArrayList levels;
    
    public abstract String getName();
}
