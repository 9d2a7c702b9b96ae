/*
 * Plain mutable holder whose two int fields mirror the columns of DuobaoConfig.pendingRewards;
 * both start at 0, and the setters accept any value.
 */
package com.telmevex.car.view2d.duobao;

public class GridSize {

    private int refreshCount;
    private int level;

    public int getRefreshCount() {
        return refreshCount;
    }

    public void setRefreshCount(int refreshCount) {
        this.refreshCount = refreshCount;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
