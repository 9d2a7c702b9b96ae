/*
 * Enumeration of buff category names; the constants carry no fields or behaviour of their own.
 */
package com.telmevex.car.play.buff;

public enum BuffCategory {
	SPEED,
	WAIT,
	DEFENSE,
	BIGITEM,
    
    LIMITSPEED,
	
	EXTRA_SPEED,
	
	CRAZY,
    FAIR,
    ANGRY,
    COOL,
    GREED;
}
