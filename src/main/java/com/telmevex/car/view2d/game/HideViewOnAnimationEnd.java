/*
 * When its animation ends, this listener clears the animation from the target view and sets the
 * view to GONE, so the view no longer takes layout space.
 */
package com.telmevex.car.view2d.game;

import android.view.View;
import android.view.animation.Animation;

/**
 * 动画播放完毕之后，该 View 属性设置为不可见
 */
final class HideViewOnAnimationEnd implements Animation.AnimationListener {
    final RaceFinishView raceScreen;
    private View targetView;

    public HideViewOnAnimationEnd(RaceFinishView rfv, View view) {
        raceScreen = rfv;
        targetView = view;
    }

    public void onAnimationEnd(Animation arg0) {
        // 动画播放完毕之后取消动画效果
        if (this.targetView != null) {
            this.targetView.clearAnimation();
            this.targetView.setVisibility(View.GONE);
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
