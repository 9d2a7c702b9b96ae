/*
 * Plain record pairing an item name with a float weight.
 */
package com.telmevex.car.view2d.init2d;

public class Item {
    public String name;
    public float weight;
}
