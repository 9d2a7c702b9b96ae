/*
 * Declares what a buff container provides: it adds buffs from a BuffInfo, advances them by elapsed
 * time, applies them to an entity, answers type and level queries, iterates and resets.
 */
package com.telmevex.car.play.buff;

import com.telmevex.woo3d.entity.GameEntity;

import java.util.Iterator;

public interface BuffSystem
{
	Buff addBuff(BuffInfo info);
	
	void update(long deltaTime);

	void apply(GameEntity entity);

	boolean hasBuff(BuffType type);

	boolean hasLevel(BuffType type, int expLevel);

	void onRaceFinished();
	
	Iterator iterator();

	void reset();
}
