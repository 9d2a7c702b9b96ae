/*
 * Listener that, whichever clip finished, resets the owning controller by setting pendingState to
 * EINVALID and copying it into lastState.
 */
package com.telmevex.car.play.components;

import com.telmevex.woo3d.animation.AnimationFinishListener;
import com.telmevex.woo3d.animation.AnimationTrack;

class SpeedUpEndListener implements AnimationFinishListener {
	final AnimationController owner;

	SpeedUpEndListener(AnimationController owner) {
		this.owner = owner;
	}

	@Override
	public void OnAnimationFinish(AnimationTrack clip) {
		owner.pendingState = AnimationState.EINVALID;
		owner.lastState = owner.pendingState;
	}
}
