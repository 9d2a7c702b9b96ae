/*
 * Listens to an animation and, once it ends, calls the owning GameViewManager's fadeInView with
 * the view and float value stored at construction. Start and repeat events are ignored.
 */
package com.telmevex.car.view2d.game;

import android.view.animation.Animation;
import android.widget.ImageView;

final class BarAnimEndAltHandler implements Animation.AnimationListener {
    final GameViewManager owner;
	ImageView targetView;
	/**
	 * Passed unchanged to fadeInView when the animation ends.
	 */
	float targetValue;
	
	public BarAnimEndAltHandler(GameViewManager owner, ImageView targetView, float targetValue) {
		this.owner = owner;
		this.targetView = targetView;
		this.targetValue = targetValue;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		owner.fadeInView(targetView, targetValue);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}
	
	@Override
	public void onAnimationStart(Animation animation) {}
}
