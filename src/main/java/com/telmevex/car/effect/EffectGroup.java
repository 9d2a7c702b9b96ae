package com.telmevex.car.effect;

import java.util.List;

public class EffectGroup {
    // 等级
    protected int level;
    // 效果
    protected List items;

    public EffectGroup() {
    }

    /**
     * Construct a new effect group.
     *
     * @param level     effect level
     * @param ai        effect items
     */
    public EffectGroup(int level, List ai) {
        this.level = level;
        this.items = ai;
    }

    public int getLevel() {
        return level;
    }

    public List getItems() {
        return items;
    }
}
