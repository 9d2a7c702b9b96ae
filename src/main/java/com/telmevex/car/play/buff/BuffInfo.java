/*
 * Mutable data shared between a buff and whoever created it: buffs read level, duration, priority
 * and flags through it, and AbstractBuff.advance writes the duration back.
 */
package com.telmevex.car.play.buff;

import com.telmevex.car.play.buff.BuffType;

/**
 * The metadata of a buff.  This includes the buff type, its duration, etc.
 */
public class BuffInfo {
	public BuffType type;
	public int level;
	public long duration;
	/**
	 * BuffManager reads priority as bit flags: value 2 is the cooperation bit, and 8 makes an
	 * accelerator's bonus bypass smoothing. The default 4 sets neither.
	 */
	public int priority = 4;
	public boolean defendable = true;
	public boolean transferable = true;
	
	/**
	 * Both default to false; subclasses set them, and some override the getters instead.
	 */
	public boolean beneficial;
	public boolean harmful;
	
	public BuffInfo(BuffType type, int level, long duration) {
		this.type = type;
		this.level = level;
		this.duration = duration;
	}
	
	public BuffType getType() {
		return type;
	}
	
	public int getLevel() {
		return level;
	}
	
	public void setDuration(long duration) {
		this.duration = duration;
	}
	
	public long getDuration() {
		return this.duration;
	}
	
	public boolean isBeneficial() {
		return beneficial;
	}
	
	public boolean isHarmful() {
		return harmful;
	}

	public boolean isDefendable() {
		return defendable;
	}

	public void setDefendable(boolean defendable) {
		this.defendable = defendable;
	}
}
