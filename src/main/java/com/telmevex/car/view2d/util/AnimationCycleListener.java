/*
 * Plays a list of animations on one view in a loop: when an animation ends, the one after the
 * current one, in insertion order, gets this listener and is started, wrapping from the last back
 * to the first.
 */
package com.telmevex.car.view2d.util;

import android.view.View;
import android.view.animation.Animation;

import java.util.ArrayList;

final class AnimationCycleListener implements Animation.AnimationListener {
	
	private View v;
	
	private ArrayList<Animation> animations = new ArrayList<Animation>();
	
	private Animation currentAnimation;
	
	public AnimationCycleListener(View v) {
		this.v = v;
	}
	
	/**
	 * Only the latest call with isStart true decides where the cycle stands.
	 */
	public void addAnimation(Animation animation, boolean isStart) {
		animations.add(animation);
		if (isStart) {
			currentAnimation = animation;
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (animations.size() > 0) {
			boolean hasFound = false;
			for (int i = 0; i < animations.size(); i++) {
				if (currentAnimation == animations.get(i)) {
					if (i == animations.size() - 1) {
						currentAnimation = animations.get(0);
					} else {
						currentAnimation = animations.get(i + 1);
					}
					hasFound = true;
					break;
				}
			}
			// If the current animation is not in the list, for example still null, the cycle
			// restarts at the first one.
			if(!hasFound) {
				currentAnimation = animations.get(0);
			}
			
			currentAnimation.setAnimationListener(this);
			v.startAnimation(currentAnimation);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	
}
