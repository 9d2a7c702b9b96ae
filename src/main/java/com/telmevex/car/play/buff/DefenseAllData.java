/*
 * Data for DefenseAllBuff whose getters report beneficial and never harmful, whatever the
 * inherited flags hold.
 */
package com.telmevex.car.play.buff;

import com.telmevex.car.play.buff.BuffType;

public class DefenseAllData extends BuffInfo {
    public DefenseAllData(int level, long duration) {
    	super(BuffType.EDEFENSIVE_ALL, level, duration);
    }
    
    public boolean isBeneficial() {
    	return true;
    }
    
    public boolean isHarmful() {
    	return false;
    }
}
