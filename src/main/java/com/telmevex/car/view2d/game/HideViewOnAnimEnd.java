/*
 * Animation listener that sets the view passed to its constructor to GONE once the animation ends,
 * so a view shown only for an effect disappears after it plays; start and repeat events are
 * ignored.
 */
package com.telmevex.car.view2d.game;

import android.view.View;
import android.view.animation.Animation;

class HideViewOnAnimEnd implements android.view.animation.Animation.AnimationListener {
	final GameViewManager manager;
    private final View animatedView;

    HideViewOnAnimEnd(GameViewManager gameviewmanager, View view) {
        manager = gameviewmanager;
        animatedView = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        animatedView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
