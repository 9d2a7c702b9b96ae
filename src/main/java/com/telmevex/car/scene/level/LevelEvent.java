/*
 * Base for actions a level runs on completion, each tied to its manager.
 */
package com.telmevex.car.scene.level;

abstract class LevelEvent {
	final LevelManager owner;

	LevelEvent(LevelManager owner) {
		this.owner = owner;
	}

	abstract void trigger(Object args);
}
