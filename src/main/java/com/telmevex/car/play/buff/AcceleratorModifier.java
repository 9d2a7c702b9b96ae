/*
 * Buff data that adds its value as an extra multiplier term when applied to a MultiplierBuff; data
 * of any other class is ignored.
 */
package com.telmevex.car.play.buff;

import com.telmevex.car.play.buff.BuffType;

public class AcceleratorModifier extends BuffInfo{
    
    protected float value;
    protected boolean matchBeneficial = false;
    protected boolean matchHarmful = false;

    public AcceleratorModifier(int level, long duration, float value, boolean matchBeneficial, boolean matchHarmful){
    	super(BuffType.EACCELERATOR_MODIFIER, level, duration);
        this.value = value;
        this.matchBeneficial = matchBeneficial;
        this.matchHarmful = matchHarmful;
    }
    
    public void apply(BuffInfo data){
        if(data instanceof MultiplierBuff){
            MultiplierBuff multiplier = (MultiplierBuff)data;
            if(multiplier != null){
                // The flags are compared for equality, not required to be true: with both flags
                // false, a beneficial multiplier fails the first test, but its harmful flag
                // (false) equals matchHarmful, so the value is still added.
                if(matchBeneficial == multiplier.isBeneficial()){
                    multiplier.addMultiplier(value);
                }else if(matchHarmful == multiplier.isHarmful()){
                    multiplier.addMultiplier(value);
                }   
            }
        }
    }
}
