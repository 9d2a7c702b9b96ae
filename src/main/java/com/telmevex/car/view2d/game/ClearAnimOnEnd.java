/*
 * Animation listener that, when its animation ends, stops any animation still attached to the
 * manager's seriesHitView and removes that view from layout; start and repeat events are ignored.
 */
package com.telmevex.car.view2d.game;

import android.view.View;
import android.view.animation.Animation;

class ClearAnimOnEnd implements android.view.animation.Animation.AnimationListener {
	final GameViewManager manager;

    ClearAnimOnEnd(GameViewManager gameviewmanager) {
        manager = gameviewmanager;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The null check makes the end event do nothing when no series-hit view exists.
        if(manager.seriesHitView != null) {
            manager.seriesHitView.clearAnimation();
            manager.seriesHitView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
