/*
 * Freezes an entity by disabling its MoveComponent while the buff is attached. On detach the
 * component is re-enabled, restarting at half the speed it had at attach time.
 */
package com.telmevex.car.play.buff;

import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.MoveComponent;

public class StagnationBuff extends AbstractBuff
{
	/**
	 * Written in onAttach and read in onDetach, so detach must follow attach on the same instance.
	 */
	private float savedSpeed = 0;
	protected StagnationBuff(BuffInfo info)
	{
		super(info);
	}

    static Buff create(BuffInfo info)
    {
        return info.getType()==getStaticType() ? new StagnationBuff(info) : null;
    }

	public static BuffType getStaticType(){
		return com.telmevex.car.play.buff.BuffType.ESTAGNATION;
	}

	public com.telmevex.car.play.buff.BuffType getType()
	{
		return getStaticType();
	}

	public void resetTimer()
	{
	}

	/**
	 * Another stagnation while one is active neither extends it nor resets it.
	 */
	public void stack(BuffInfo info)
	{
		//noop
	}

	public boolean isHarmful()
	{
		return true;
	}

	public void onAttach(GameEntity entity)
	{
		// The entity must have a MOVE component; if the lookup returns null, the call on the next
		// line throws.
		MoveComponent component = (MoveComponent)entity.getComponentByType(ComponentType.MOVE);
		// Keeps half of the current speed, so a car moving at 40 resumes at 20.
		savedSpeed = component.getCurrentSpeed()*0.5f;
		component.setEnabled(false);
	}
	public void onDetach(GameEntity entity)
	{
		MoveComponent component = (MoveComponent)entity.getComponentByType(ComponentType.MOVE);
		// The speed is restored before the component is enabled again.
		component.resetCurrentSpeed(savedSpeed);
		component.setEnabled(true);
	}
}
