/*
 * Chains animations: when an animation using this listener ends, the owner's redVsLayout starts
 * shakePositiveAnim. Start and repeat events are ignored.
 */
package com.telmevex.car.view2d.game;

import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener {

	final BossFightView owner;

	AnimationEndListener(BossFightView owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.redVsLayout.startAnimation(owner.shakePositiveAnim);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

}
