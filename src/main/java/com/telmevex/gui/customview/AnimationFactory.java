/*
 * Builds the press feedback animation used by the button views: a scale to 92% around the view's
 * center that plays forward and then back.
 */
package com.telmevex.gui.customview;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class AnimationFactory {

	public static Animation createClickAnimation() {
		Animation animation = new ScaleAnimation(1.0f, 0.92f, 1.0f, 0.92f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		// 50 ms each way; one reverse repeat makes the full shrink-and-restore take about 100 ms.
		animation.setDuration(50);
		animation.setRepeatCount(1);
		animation.setRepeatMode(Animation.REVERSE);
		animation.setInterpolator(new AccelerateInterpolator());
		return animation;
	}
}
