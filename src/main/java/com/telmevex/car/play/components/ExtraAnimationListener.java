/*
 * When an animation clip finishes, this listener may pass a value derived from the owner's model
 * and target joint to the extra object. It then resets the owning controller's state.
 */
package com.telmevex.car.play.components;

import com.threed.jpct.Object3D;
import com.telmevex.woo3d.animation.AnimationFinishListener;
import com.telmevex.woo3d.animation.AnimationTrack;

import raft.jpct.bones.Animated3D;

class ExtraAnimationListener implements AnimationFinishListener {
	final AnimationController owner;
	private final Object3D extraObj;

	ExtraAnimationListener(AnimationController owner, Object3D extraObj) {
		this.owner = owner;
		this.extraObj = extraObj;
	}

	@Override
	public void OnAnimationFinish(AnimationTrack clip) {
		// Skipped if either the extra object or the target joint is null; the state reset below
		// runs in every case.
		if (extraObj != null && owner.targetJoint != null) {
			extraObj.b(((Animated3D) owner.model).R().b(
					owner.targetJoint.a()));
		}
		owner.pendingState = AnimationState.EINVALID;
		owner.lastState = owner.pendingState;
	}
}
