/*
 * Base record for everything stored in a lane's item array: timing, level, priority and state
 * fields with plain accessors, plus getKind, which subclasses override with a fixed code.
 * ItemSlot.refresh copies priority, startTime and active from an item, so those three decide when
 * its slot triggers. Several subclasses override the level, label, name or end-time accessors to
 * use their own fields, so the base fields of those names may stay unset for them.
 */
package com.telmevex.car.play.data;

public class Item {
	protected int index;
	protected boolean done;
	protected String name;
	protected int level;
	protected int priority;
	protected String label;
	protected boolean paused;
	protected boolean active;
	protected int count;
	protected long endTime;
	protected float speed;
	protected long remaining;
	protected long startTime;
	final LaneData lane;
	
	public long getEndTime() {
		return endTime;
	}

	public void setSpeed(float value) {
		this.speed = value;
	}

	public void setLevel(int value) {
		this.level = value;
	}

	public void setEndTime(long value) {
		this.endTime = value;
	}

	public void setLabel(String value) {
		this.label = value;
	}

	public void setActive(boolean value) {
		this.active = value;
	}

	/**
	 * The base kind is -1; each subclass here returns its own constant.
	 */
	public int getKind() {
		return -1;
	}

	public void setName(String value) {
		this.name = value;
	}

	public void setDone(boolean value) {
		this.done = value;
	}

	public void setIndex(int value2) {
		this.index = value2;
	}

	public void setRemaining(long value) {
		this.remaining = value;
	}

	public int getLevel() {
		return level;
	}

	/**
	 * Starts active, not done and not paused, with -1 in index, count, endTime and remaining, and
	 * speed 1.0.
	 */
	public Item(LaneData owner) {
		this.lane = owner;
		this.active = true;
		this.done = false;
		this.paused = false;
		this.index = -1;
		this.count = -1;
		this.endTime = -1;
		this.remaining = -1;
		this.speed = 1.0f;
	}
	
	public void setPriority(int value) {
		this.priority = value;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public String getLabel() {
		return label;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public long getRemaining() {
		return remaining;
	}

	public int getIndex() {
		return index;
	}

	public boolean isActive() {
		return active;
	}

	public boolean isDone() {
		return done;
	}

	public int getPriority() {
		return priority;
	}

	public long getStartTime() {
		return startTime;
	}

	public float getSpeed() {
		return speed;
	}

}
