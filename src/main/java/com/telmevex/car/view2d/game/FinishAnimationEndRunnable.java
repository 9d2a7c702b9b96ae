/*
 * Posted once the gold count has finished rolling: it stops the extra-gold image's animation, then
 * hands control back to the finish view to play the reward animation.
 */
package com.telmevex.car.view2d.game;

import android.widget.ImageView;

class FinishAnimationEndRunnable implements Runnable {
    final FinishRewardAnimationListener parentListener;
    private final ImageView goldView;

    FinishAnimationEndRunnable(FinishRewardAnimationListener father, ImageView iv) {
        parentListener = father;
        goldView = iv;
    }

    public void run() {
        // The animation is cleared before handing control back, so the extra-gold image stops
        // animating before the reward animation starts.
        goldView.clearAnimation();
        parentListener.raceScreen.playRewardAnim();
    }
}
