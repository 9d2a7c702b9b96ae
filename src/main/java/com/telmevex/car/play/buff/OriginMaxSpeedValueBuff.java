/*
 * Builds EORIGINMAXSPEED info with a speed value. The sign of the value decides whether the buff
 * counts as beneficial or harmful.
 */
package com.telmevex.car.play.buff;

public class OriginMaxSpeedValueBuff extends BuffInfo
{
	protected float originMaxSpeed;

	public OriginMaxSpeedValueBuff(int level,long duration,float originMaxSpeed)
	{
		super(com.telmevex.car.play.buff.BuffType.EORIGINMAXSPEED,level,duration);
		this.originMaxSpeed = originMaxSpeed;
		// A value of 0 or below counts as harmful; for example 0.0f gives beneficial false and
		// harmful true.
		this.beneficial = this.originMaxSpeed > 0.0f;
		this.harmful = !(this.beneficial);
		// Sets the priority field inherited from BuffInfo to 2.
		priority = 2;
	}
    public float getOriginMaxSpeed()
	{
		return originMaxSpeed;	
	}
}
