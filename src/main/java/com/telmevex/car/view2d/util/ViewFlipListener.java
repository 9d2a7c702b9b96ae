/*
 * Alternates two views. When the listened animation ends, a ViewFlipTask is posted that hides the
 * visible view, shows the other one and restarts the stored animation on it. That task reads and
 * changes the package fields views, index and animation, so setAnimation must run before the first
 * end.
 */
package com.telmevex.car.view2d.util;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;

final class ViewFlipListener implements Animation.AnimationListener {
	View[] views;
	boolean paused;
	int index;
	private boolean running;
	private final Activity activity;
	Animation animation;

	public ViewFlipListener(View v1,View v2, Activity activity) {
		this.activity = activity;
		views = new View[2];
		views[0]=v1;
		views[1]=v2;
		running = false;
		index=0;
		paused=false;
	}

	public void setAnimation(Animation animation, boolean paused) {
		this.animation = animation;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Posting defers the flip until after this end callback returns, instead of starting a new
		// animation from inside it.
		activity.getWindow().getDecorView().post(new ViewFlipTask(this));
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
}
