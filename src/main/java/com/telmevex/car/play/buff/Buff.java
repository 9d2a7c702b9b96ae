/*
 * Contract the buff manager drives: start on add, update each tick, and stop once isFinished
 * holds. It also holds the hooks for merging (tryStack then stack), adjusting incoming data
 * (modify) and blocking it (defends).
 */
package com.telmevex.car.play.buff;

import com.telmevex.car.play.buff.BuffType;
import com.telmevex.woo3d.entity.GameEntity;

public interface Buff {
	public void update(long elapsedTime);
	
	public int getPriority();
	
	public int getLevel();
	
	public BuffType getType();
	
	public void stack(BuffInfo data);
	
	public void finish();
	
	public void modify(BuffInfo currentValue);

    public void start(GameEntity entity);

	public void resetTimer();

    public void stop(GameEntity entity);

	public boolean tryStack(BuffInfo data);

	public void end();

	public boolean isFinished();

	public boolean isHarmful();

	public boolean defends(BuffInfo value);
	
	public boolean isTransferable();
}
