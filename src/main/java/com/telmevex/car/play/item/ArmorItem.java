/*
 * An immediate item that only takes effect once the player movement system has been found. Until
 * then, each update looks for that system and calls trigger. A use then marks a collision, sets
 * the override flag in BuffManager, adds the collision_not_speeddown effect and applies the hit.
 */
package com.telmevex.car.play.item;

import com.telmevex.car.play.BuffManager;
import com.telmevex.car.play.PlayerMovement;
import com.telmevex.car.play.RaceSystem;
import com.telmevex.car.play.SystemManager;
import com.telmevex.car.play.SystemType;
import com.telmevex.woo3d.entity.GameEntity;

public class ArmorItem extends ImmediateItem
{
	protected PlayerMovement playerMovement2;
	
	protected boolean collided = false;

	public ArmorItem(GameEntity source)
	{
		super(source);
		itemType = ItemType.EARMOR;

		// An entity that is not active is rejected with a RuntimeException at construction.
		if (!source.isActive())
		{
			throw new RuntimeException("Armor now only can be added to player!");
		}
	}

	@Override
	public void use(ItemUseEvent event)
	{
		// playerMovement2 is only set in update, so a use before then does nothing.
		if (canUse() && playerMovement2 != null)
		{
			collided = true;
			BuffManager.getInstance().markOverridden(true);
			BuffManager.getInstance().addEffect("collision_not_speeddown");
			applyHit(event);
		}
	}
	
	@Override
	public void update(long elapsedTime)
	{
		// Once collided is true, updates stop looking up the system and stop calling trigger.
		if (!collided)
		{
			RaceSystem sys = SystemManager.getInstance().getSystem(SystemType.EPlayerMovement);
			if (sys instanceof PlayerMovement)
			{
				playerMovement2 = (PlayerMovement)sys;
			}
			
			trigger();
		}
	}
}
