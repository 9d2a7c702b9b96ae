/*
 * Holds one car's descriptive settings plus its part, item and group arrays as a mutable bean.
 * Each field is read and written only through its own getter and setter, and no method works out
 * one value from another.
 */
package com.telmevex.car.view2d.init2d;

public class CarModel {
    protected String label;
    protected String description;
    protected float speed;
    protected int level;
    protected float scale;
    protected int rank;
    protected CarPart[] parts;
    /**
     * Only setItemCount changes this. Nothing ties it to items.length, so a caller that replaces
     * the items array must update this count itself.
     */
    protected int itemCount;
    protected int mode;
    protected Item[] items;
    protected Group[] groups;
    protected String icon;
    protected String sound;
    /**
     * Like itemCount, this is set apart from the parts array and never checked against
     * parts.length.
     */
    protected int partCount;

    public String getName() {
        return label;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Writes the label field, which getName returns; the class has no separate name field.
     */
    public void setName(String name) {
        this.label = name;
    }

    /**
     * Keeps the caller's array reference, so later changes to that array show through getParts.
     * setItems and setGroups behave the same way.
     */
    public void setParts(CarPart[] parts) {
        this.parts = parts;
    }

    public void setItems(Item[] items) {
        this.items = items;
    }

    public void setGroups(Group[] groups) {
        this.groups = groups;
    }

    public String getDescription() {
        return description;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public float getScale() {
        return scale;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public String getSound() {
        return sound;
    }

    public void setPartCount(int partCount) {
        this.partCount = partCount;
    }

    public float getSpeed() {
        return speed;
    }

    public int getLevel() {
        return level;
    }

    public int getRank() {
        return rank;
    }

    public int getMode() {
        return mode;
    }

    public CarPart[] getParts() {
        return parts;
    }

    public int getItemCount() {
        return itemCount;
    }

    public Group[] getGroups() {
        return groups;
    }

    public int getPartCount() {
        return partCount;
    }

    public Item[] getItems() {
        return items;
    }
}
