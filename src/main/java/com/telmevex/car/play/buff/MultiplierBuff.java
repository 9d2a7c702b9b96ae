/*
 * Accelerator data whose value is the base scaled by one plus the sum of every added multiplier
 * term. addMultiplier stores each term in a growing array and recalculates at once. setBase does
 * not recalculate, so a new base shows in value only after the next addMultiplier. The sign of the
 * base decides whether the data is beneficial or harmful.
 */
package com.telmevex.car.play.buff;

import com.telmevex.car.play.buff.BuffType;

public class MultiplierBuff extends BuffInfo{
    
    protected float base;
    protected float value;
    
    protected int count = 0;
    protected float[] multipliers;
	private boolean stacking = false;
    
    public MultiplierBuff(int level, long duration, float base) {
    	super(BuffType.EACCELERATOR, level, duration);
    	this.base = base;
    	this.value = this.base;
    	this.beneficial = this.base > 0.0f;
    	this.harmful = !beneficial;
    }
    
    public int getLevel() {
    	return level;
    }
    
    public void addMultiplier(float multiplier) {
        if (multipliers == null) {
            // The array is created on first use with room for four terms, and count is reset along
            // with it.
            multipliers = new float[4];
            count = 0;
        }
        
        ++count;
        
        // When the array is full it doubles: the fifth term copies the four existing ones into an
        // array of eight.
        if (count > multipliers.length) {
            float[] newMultipliers = new float[multipliers.length * 2];
            for (int i = 0; i < multipliers.length; ++i) {
                newMultipliers[i] = multipliers[i];
            }
            multipliers = newMultipliers;
        }
        
        multipliers[count - 1] = multiplier;
        
        this.recalculate();
    }
    
    public void setDuration(long duration) {
    	this.duration = duration;
    }
    
    public void setStacking(boolean stacking) {
    	this.stacking = stacking;
    }
    
    public long getDuration() {
    	return duration;
    }
    
    public void setBase(float base) {
    	this.base = base;
    }
    
    public float getValue() {
    	return value;
    }
    
    protected void recalculate() {
    	float multiplier = base;
    	float extraMultiplier = 1.0f;
      
        // Only the first count slots are summed; slots past count are ignored.
        for (int i = 0; i < count; ++i) {
            extraMultiplier += multipliers[i];
        }

		// Base 0.5 with terms 0.2 and -0.4 gives 0.5 * 0.8 = 0.4. Terms summing below -1 clamp the
		// factor to 0, so the value is 0.
		if (extraMultiplier < 0.0f) {
			extraMultiplier = 0.0f;
		}
        
        value = multiplier * extraMultiplier;
    }
    
    public boolean isBeneficial() {
    	return beneficial;
    }
    
    public boolean isHarmful() {
    	return harmful;
    }

	public boolean isStacking() {
		return stacking;
	}
}
