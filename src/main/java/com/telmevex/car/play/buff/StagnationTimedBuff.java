/*
 * Stagnation info of the given level and duration that always reports itself as harmful and never
 * as beneficial.
 */
package com.telmevex.car.play.buff;

public class StagnationTimedBuff extends BuffInfo
{
	public StagnationTimedBuff(int level,long duration){
		super(BuffType.ESTAGNATION,level,duration);
	}

	public boolean isBeneficial()
	{
		return false;
	}

	public boolean isHarmful()
	{
		return true;
	}

}
