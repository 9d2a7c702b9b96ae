package com.telmevex.car.play.buff;

import com.telmevex.woo3d.entity.GameEntity;

import java.util.Iterator;

public interface BuffSystem
{
	Buff getBuff(BuffInfo info);
	
	void update(long deltaTime);

	void apply(GameEntity entity);

	boolean has(BuffType type);

	boolean hasLevel(BuffType type, int expLevel);

	void clearExpired();
	
	Iterator iterator();

	void reset();
}
