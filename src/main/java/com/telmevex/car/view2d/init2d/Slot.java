/*
 * Plain record of a row, a column and a string key.
 */
package com.telmevex.car.view2d.init2d;

public class Slot {
    public int row;
    public int column;
    public String key;
}
