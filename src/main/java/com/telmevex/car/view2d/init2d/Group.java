/*
 * Public-field group record bound to its owning CarModel, with its collections ready for use.
 */
package com.telmevex.car.view2d.init2d;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Group {
    public int index;

    // 标签文字
    public String label;

    public Map values;

    public int count;

    // 条目
    public ArrayList entries;

    public long timestamp;

    final CarModel owner;

    public Group(CarModel carModel) {
        owner = carModel;
        // Both collections start empty, not null, so callers can put and add right after
        // construction.
        values = new HashMap<>();
        entries = new ArrayList<>();
    }
}
