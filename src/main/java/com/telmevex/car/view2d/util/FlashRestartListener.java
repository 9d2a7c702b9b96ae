/*
 * When the listened animation ends, the view's animation is cleared and a fresh flash animation
 * from resources is attached with setAnimation, which, unlike startAnimation, does not start it
 * right away.
 */
package com.telmevex.car.view2d.util;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.telmevex.moto11.mtkb.R;

final class FlashRestartListener implements Animation.AnimationListener {
	private final Activity activity;
	private View view;
	
	public FlashRestartListener(View view, Activity activity) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.clearAnimation();
		// The new animation gets no listener, so this restart happens once per listened end.
		Animation _taskInstructionFlash =
				AnimationUtils.loadAnimation(activity, R.anim.task_instruction_flash);
		view.setAnimation(_taskInstructionFlash);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
}
