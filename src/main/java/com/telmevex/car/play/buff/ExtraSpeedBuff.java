/*
 * Buff whose bonus moves linearly from the data's start value to its end value over the duration;
 * the manager reads it as extra speed.
 */
package com.telmevex.car.play.buff;

import com.telmevex.car.play.buff.BuffType;
import com.telmevex.woo3d.entity.GameEntity;

public class ExtraSpeedBuff extends AbstractBuff {
    private float speedBonus = 0.0f;
    private float growthRate = 0.0f;

    protected ExtraSpeedBuff(BuffInfo data) {
    	super(data);
    	
    	speedBonus = getData().startValue;
    	
    	if (timed) {
			// The rate is per second: start 10 and end 0 over 2000 ms give (-10/2000)*1000 = -5.
			// An untimed buff keeps rate 0 and a constant bonus.
			growthRate = ((getData().endValue - getData().startValue)/getData().getDuration())*1000.0f;
    	}
    }
    
	static Buff create(BuffInfo data) {
		return (kind() == data.getType())?
			new ExtraSpeedBuff(data) : null;
	}
	
	public static BuffType kind() {
		return BuffType.EEXTRA_SPEED;
	}
	
	public void update(long elapsedTime) {
		super.update(elapsedTime);
		
		if (active && timed) {
			// Ticks are scaled to seconds, so the bonus reaches the end value at the duration; in
			// the case above it is 5 after 1000 ms.
			speedBonus += growthRate * elapsedTime*0.001f;
		}
	}
	
	protected void onAttach(GameEntity entity) {
	}
	
	public BuffType getType() {
		return ExtraSpeedBuff.kind();
	}
	
	public void stack(BuffInfo data) {
	}

	protected void onDetach(GameEntity entity) {
	}

    public float getBonus() {
    	// Returns 0 once finished, because finish clears active.
    	return this.active? speedBonus : 0.0f;
    }

	public boolean isHarmful() {
		return info.isHarmful();
	}

	public void resetTimer() {
	}

	protected ExtraSpeedData getData() {
		return (ExtraSpeedData)info;
	}
}
