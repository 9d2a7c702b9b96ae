/*
 * Runtime wrapper pairing one Item with a countdown timer; refresh copies the item's priority,
 * start time and active flag into the slot.
 */
package com.telmevex.car.play.data;

public class ItemSlot {
	protected Item item;
	protected long timer;
	protected int priority;
	protected boolean ready;
	final RacerGroup group;
	
	public ItemSlot(RacerGroup parent) {
		this.group = parent;
		this.ready = true;
	}
	
	public Item getItem() {
		return item;
	}

	public void setItem(Item value) {
		this.item = value;
	}

	/**
	 * Clamps at 0, so a large delta never makes the timer negative.
	 */
	public void decreaseTimer(long value) {
		this.timer = Math.max(0, this.timer - value);
	}

	public int getItemKind() {
		return item.getKind();
	}

	/**
	 * Fires only once the timer is down to 0 and either priority is positive or the item was
	 * active.
	 */
	public boolean isTriggered() {
		return (priority > 0 || ready) && timer <= 0;
	}

	public void refresh() {
		this.priority = item.getPriority();
		this.timer = item.getStartTime();
		this.ready = item.isActive();
	}
}
