/*
 * Animation listener that, when the animation it is attached to ends, starts the boss fight view's
 * shakeNegativeAnim on its blueVsLayout, so the two animations play one after the other.
 */
package com.telmevex.car.view2d.game;

import android.view.animation.Animation;

class ChainAnimationListener implements android.view.animation.Animation.AnimationListener {
	final BossFightView bossFightView;

    ChainAnimationListener(BossFightView bossfightview) {
        bossFightView = bossfightview;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        bossFightView.blueVsLayout.startAnimation(bossFightView.shakeNegativeAnim);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
