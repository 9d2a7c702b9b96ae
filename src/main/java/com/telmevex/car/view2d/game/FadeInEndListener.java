/*
 * Animation listener that sets the owning RaceFinishView's canClick to true when the animation
 * ends; start and repeat events are ignored.
 */
package com.telmevex.car.view2d.game;

import android.view.animation.Animation;

/**
 * 失败界面淡入完毕之后，按钮才可点击
 */
final class FadeInEndListener implements Animation.AnimationListener {
	final RaceFinishView owner;

	FadeInEndListener(RaceFinishView owner) {
		this.owner = owner;
	}

	public void onAnimationEnd(Animation animation) {
		owner.canClick = true;
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
