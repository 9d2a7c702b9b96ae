/*
 * Animation listener that clears the manager's startAnimPlaying flag when its animation ends, so
 * later checks of that flag treat the start animation as finished; start and repeat events are
 * ignored.
 */
package com.telmevex.car.view2d.game;

import android.view.animation.Animation;

class ResetFlagOnAnimEnd implements android.view.animation.Animation.AnimationListener {
	final GameViewManager manager;

    ResetFlagOnAnimEnd(GameViewManager gameviewmanager) {
        manager = gameviewmanager;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        manager.startAnimPlaying = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
