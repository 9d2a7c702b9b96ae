/*
 * Buff whose only effect is to pass each newly added buff's data through its AcceleratorModifier
 * before the manager creates that buff; attach, detach and stack do nothing.
 */
package com.telmevex.car.play.buff;

import com.telmevex.car.play.buff.BuffType;
import com.telmevex.woo3d.entity.GameEntity;

public class AcceleratorModifierBuff extends AbstractBuff {
    protected AcceleratorModifierBuff(BuffInfo data) {
    	super(data);
    }
    
	static Buff create(BuffInfo data) {
		// Returns null when the data's type differs, instead of casting.
		return (kind() == data.getType())?
			new AcceleratorModifierBuff(data) : null;
	}
	
	public static BuffType kind() {
		return BuffType.EACCELERATOR_MODIFIER;
	}
	
	protected void onAttach(GameEntity entity) {
	}
	
	public BuffType getType() {
		return BuffType.EACCELERATOR_MODIFIER;
	}

	public void stack(BuffInfo data) {
	}

	protected void onDetach(GameEntity entity) {
	}
	
	public void modify(BuffInfo data) {
        // Once finished, it stops modifying incoming data, even before the manager removes it.
        if (!this.isFinished()) {
			AcceleratorModifier am = (AcceleratorModifier)info;
            if(am != null) {
                am.apply(data);
            }
        }
    }

	public boolean isHarmful() {
		return false;
	}

	/**
	 * Empty override, so a reset leaves the elapsed time unchanged.
	 */
	public void resetTimer() {
	}
}
