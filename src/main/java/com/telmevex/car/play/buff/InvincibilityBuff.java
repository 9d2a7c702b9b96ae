/*
 * Grants invincibility while attached. Attaching turns on the player-movement system's
 * invincibility flag and spawns five looping particle groups. Detaching turns the flag off, stops
 * the loops and forgets the groups. The effects list is the only state shared between the two
 * hooks.
 */
package com.telmevex.car.play.buff;

import com.telmevex.car.play.ParticleManager;
import com.telmevex.car.play.PlayerMovement;
import com.telmevex.car.play.RaceSystem;
import com.telmevex.car.play.SystemManager;
import com.telmevex.car.play.SystemType;
import com.telmevex.car.play.effect2.EffectGroup;
import com.telmevex.woo3d.entity.GameEntity;

import java.util.ArrayList;

public class InvincibilityBuff extends AbstractBuff
{
	/**
	 * Holds the EffectGroup instances spawned by onAttach, so that onDetach can stop exactly those
	 * groups.
	 */
	ArrayList effects = new ArrayList(8);

	protected InvincibilityBuff(BuffInfo info)
	{
		super(info);
	}

    static Buff create(BuffInfo info)
    {
        // Returns null when the info is of another type, so a caller can try several factories in
        // turn until one accepts the info.
        return getStaticType()==info.getType() ? new InvincibilityBuff(info) : null;
    }

	public static BuffType getStaticType()
	{
		return com.telmevex.car.play.buff.BuffType.EINVINCIBILITY;
	}

	public com.telmevex.car.play.buff.BuffType getType()
	{
		return com.telmevex.car.play.buff.BuffType.EINVINCIBILITY;
	}

	public boolean isPermanent()
	{
		// Because this returns true, isHarmful below always returns false.
		return true;
	}

	public void resetTimer()
	{
		super.resetTimer();
	}

	public void stack(BuffInfo info)
	{
		// Passes the sum of the current duration and the incoming one to advance. For example,
		// 3000 already set plus 2000 from the new info gives advance(5000).
		advance(getDuration()+info.getDuration());
	}

	public boolean isHarmful()
	{
		return !isPermanent();
	}

	public void onAttach(GameEntity entity)
	{
		PlayerMovement movement = null;
		// The instanceof test also rejects a null lookup result, so a missing movement system
		// simply skips the penalty flag.
		RaceSystem system = SystemManager.getInstance().getSystem(SystemType.EPlayerMovement);

		if(system instanceof PlayerMovement)
		{
			movement = (PlayerMovement)system;
		}

		if(movement != null)
		{
			movement.setInvincibilityDisablePenalty(true);
		}

        // Each spawn result is stored so that onDetach can later reach the same group.
        this.effects.add(ParticleManager.getInstance().spawn(null,"arc"));
        this.effects.add(ParticleManager.getInstance().spawn(null,"cover"));
        this.effects.add(ParticleManager.getInstance().spawn(null,"lightning"));

        this.effects.add(ParticleManager.getInstance().spawn(null,"guanghuan"));
        this.effects.add(ParticleManager.getInstance().spawn(null,"invincible"));
        // Every stored object is cast to EffectGroup, so anything else added to the list would
        // throw here.
        for (Object object: this.effects) {
            EffectGroup effectGroup=(EffectGroup)object;
            effectGroup.setLooping(true);
        }

	}

	/**
	 * Undoes onAttach in the same order: it clears the movement flag first and then releases the
	 * effects.
	 */
	public void onDetach(GameEntity entity)
	{
		PlayerMovement movement = null;
		RaceSystem system = SystemManager.getInstance().getSystem(SystemType.EPlayerMovement);

		if(system instanceof PlayerMovement)
		{
			movement = (PlayerMovement)system;
		}

		if(movement != null)
		{
			movement.setInvincibilityDisablePenalty(false);
		}

        // Stopping the loop lets each group end on its own instead of being cut off; clearing the
        // list afterwards means a later attach starts with an empty list.
        for (int i = 0; i < effects.size(); i++) {
            ((EffectGroup)(this.effects.get(i))).setLooping(false);
        }
        this.effects.clear();
	}
}
