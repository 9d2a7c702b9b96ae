/*
 * Base buff life cycle: start sets active and calls the subclass onAttach hook, and update adds
 * each tick to elapsed while active. For timed buffs, update calls finish once elapsed passes the
 * duration read from the shared BuffInfo, so advance shifts the expiry. finish clears active and
 * sets finished, and the manager checks that flag before calling stop and onDetach.
 */
package com.telmevex.car.play.buff;

import com.telmevex.woo3d.entity.GameEntity;

/**
 * Common base functionality for all buffs which handles expiration time.
 */
public abstract class AbstractBuff implements Buff {
	protected float elapsed = 0f;
	protected boolean active = false;
	protected boolean finished = false;
	
	protected boolean timed;
	protected BuffInfo info;
	
	protected AbstractBuff(BuffInfo info) {
		this.info = info;
		this.elapsed = 0;
		// With a duration of zero or less the buff never finishes by time, only through finish or
		// end.
		this.timed = info.getDuration() > 0;
	}

	public void update(long elapsedTime) {
		if (active) {
			this.elapsed += elapsedTime;			
			
			// The test is strict: with duration 1000 and 500 per tick, the second tick leaves the
			// buff active and the third finishes it.
			if (timed && this.elapsed > getDuration()) {
				finish();
			}
		}
	}
	
	protected abstract void onAttach(GameEntity entity);

	protected final void advance(long timeInMillis) {
		info.setDuration(timeInMillis);
	}
	
	public void modify(BuffInfo currentValue) {
	}
	
	public final void start(GameEntity entity) {
		this.active = true;
		this.onAttach(entity);
	}
	
	protected abstract void onDetach(GameEntity entity);
	
	public final void stop(GameEntity entity) {
		this.onDetach(entity);
	}
	
	public boolean tryStack(BuffInfo data) {
		return false;
	}

	public void resetTimer() {
		this.elapsed = 0;
	}

	public boolean defends(BuffInfo value) {
		return false;
	}

	public final int getPriority() {
		return info.priority;
	}
	
	public final int getLevel() {
		return info.getLevel();
	}

	public void finish() {
		finished = true;
		active = false;
	}
	
	public void end() {
		finish();
	}
	
	public boolean isTransferable() {
		return info.transferable;
	}

	public boolean isFinished() {
		return finished;
	}

	protected final long getDuration() {
		return info.getDuration();
	}
}
