/*
 * Plain mutable holder of a stage and a price, both ints that are 0 until set; the setters do no
 * range checks.
 */
package com.telmevex.car.view2d.duobao;

public class GridPosition {

    private int stage;
    private int price;

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
