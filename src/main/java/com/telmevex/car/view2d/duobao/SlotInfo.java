/*
 * Serializable bean for one prize slot, whose five int fields follow the column order of a
 * DuobaoConfig.extraRewards row: id, value (the amount column), level, weight and drawable icon
 * resource id.
 */
package com.telmevex.car.view2d.duobao;

import java.io.Serializable;

public class SlotInfo implements Serializable {
    private int id;
    private int value;
    private int level;
    private int weight;
    private int icon;
    /**
     * Serial version fixed at 1; adding or retyping fields incompatibly would stop stored slots
     * from reading back.
     */
    private static final long serialVersionUID = 1L;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
