/*
 * Carries a fixed origin max speed value as a buff. It does nothing when attached or detached,
 * ignores stacking and timer resets, and only exposes the speed stored in its
 * OriginMaxSpeedValueBuff.
 */
package com.telmevex.car.play.buff;

import com.telmevex.woo3d.entity.GameEntity;

public class OriginMaxSpeedBuff extends AbstractBuff
{
	/**
	 * The parameter type requires the specialised info, and getOriginMaxSpeed relies on that.
	 */
	protected OriginMaxSpeedBuff(OriginMaxSpeedValueBuff info)
	{
		super(info);
	}

    static Buff create(BuffInfo info)
    {
        // The cast runs only after the type check, so info of this type must be an
        // OriginMaxSpeedValueBuff; any other BuffInfo carrying EORIGINMAXSPEED throws
        // ClassCastException.
        return getStaticType()==info.getType() ? new OriginMaxSpeedBuff((OriginMaxSpeedValueBuff) info) : null;
    }

	public static BuffType getStaticType()
	{
		return com.telmevex.car.play.buff.BuffType.EORIGINMAXSPEED;
	}

	public com.telmevex.car.play.buff.BuffType getType()
	{
		return com.telmevex.car.play.buff.BuffType.EORIGINMAXSPEED;
	}

	/**
	 * Left empty, so re-adding the buff does not restart its timer.
	 */
	public void resetTimer()
	{
	}

	public void stack(BuffInfo info)
	{
	}

	public boolean isHarmful()
	{
		return false;
	}

	//only some buff property effect,default is no effect
	protected void onAttach(GameEntity entity)
	{
	}

	protected void onDetach(GameEntity entity)
	{
	}

	public float getOriginMaxSpeed()
	{
		// Reads the value straight from the info passed at construction.
		return ((OriginMaxSpeedValueBuff) (this.info)).getOriginMaxSpeed();
	}
}
