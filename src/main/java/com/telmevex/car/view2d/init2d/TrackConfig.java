/*
 * Mutable settings for one track. The public fields are title, extras, level, steps, a grade and
 * five Float lists, which the add methods append to. The private numeric and frame fields are
 * reached through setters, many with getters. toSnapshot turns the current priority into an
 * UpgradeRecord tied to the PlayerInit singleton, so it needs that singleton to exist and should
 * follow setPriority.
 */
package com.telmevex.car.view2d.init2d;

import com.telmevex.car.play.data.Grade;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

public class TrackConfig {
    public String title;
    public Map extras;
    public int level;
    public ItemDescriptor[] steps;

    /**
     * New configs start at grade D until a caller assigns type.
     */
    public Grade type = Grade.D;

    public String description;

    /**
     * The five lists start empty, and the add methods below only append to them; nothing in this
     * class removes entries.
     */
    public ArrayList<Float> lowValues = new ArrayList<Float>();

    public ArrayList<Float> midValues = new ArrayList<Float>();

    public ArrayList<Float> highValues = new ArrayList<Float>();

    public ArrayList<Float> extraValues = new ArrayList<Float>();

    public ArrayList<Float> finalValues = new ArrayList<Float>();

    private float scale;
    private int endFrame;
    private boolean enabled;
    private int priority;
    private int startFrame;
    private boolean[] flags;
    private int loopCount;
    
    // 创建实例成员字段
    public TrackConfig() {
        // Gives setFlag twelve slots, indexes 0 to 11, all starting false.
        flags = new boolean[12];
    }

    public float getScale() {
        return scale;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    private float ratio;

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setFlag(int index, boolean flag) {
        // Out-of-range indexes are ignored without error; for example, setFlag(12, true) or
        // setFlag(-1, true) changes nothing.
        if (index >= 0 && index < flags.length)
            flags[index] = flag;
    }

    public void addLowValues(ArrayList values) {
        // The cast is unchecked. A non-Float element throws ClassCastException when it is reached,
        // after the earlier elements have already been appended, and a null list throws
        // NullPointerException. Elements keep their order, and the list passed in is not stored.
        for (Float value : (ArrayList<Float>) values) {
            lowValues.add(value);
        }
    }

    private int speed;
    private int delay;
    private int height;
    private int width;
    private float offset;
    private int duration;
    private int maxLevel;
    private int minLevel;

    private int bonus;
    private int rate;
    private int count;

    public float getOffset() {
        return offset;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Same appending loop as addLowValues, with the same cast behaviour, but into midValues.
     */
    public void addMidValues(ArrayList values) {
        for (Float value : (ArrayList<Float>) values) {
            midValues.add(value);
        }
    }

    public int getPriority() {
        return priority;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void addHighValues(ArrayList values) {
        for (Float value : (ArrayList<Float>) values) {
            highValues.add(value);
        }
    }

    public int getWidth() {
        return width;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void addExtraValues(ArrayList values) {
        for (Float value : (ArrayList<Float>) values) {
            extraValues.add(value);
        }
    }

    public float getRatio() {
        return ratio;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    /**
     * Appends into finalValues the same way; calling it twice with one list adds that list's
     * elements twice, since duplicates are not filtered.
     */
    public void addFinalValues(ArrayList values) {
        for (Float value : (ArrayList<Float>) values) {
            finalValues.add(value);
        }
    }

    public int getHeight() {
        return height;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getSpeed() {
        return speed;
    }

    public void setMaxLevel(int maxLevel) {
        this.maxLevel = maxLevel;
    }

    public int getDelay() {
        return delay;
    }

    public void setMinLevel(int minLevel) {
        this.minLevel = minLevel;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getMinLevel() {
        return minLevel;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getCount() {
        return count;
    }

    public void setStartFrame(int frame) {
        this.startFrame = frame;
    }

    /**
     * Objects.requireNonNull throws NullPointerException when PlayerInit has no instance.
     * Otherwise the record gets that instance and the current priority, which is 0 if setPriority
     * was never called.
     */
    public UpgradeRecord toSnapshot() {
        return new UpgradeRecord(Objects.requireNonNull(PlayerInit.getInstance()), priority);
    }

    public void setEndFrame(int frame) {
        this.endFrame = frame;
    }

    public void setLoopCount(int count) {
        this.loopCount = count;
    }
}
