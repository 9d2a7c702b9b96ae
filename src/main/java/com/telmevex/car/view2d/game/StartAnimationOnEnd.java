/*
 * When the current animation on its view ends, this listener starts the turning light-background
 * animation on the same view, loaded with that view's context.
 */
package com.telmevex.car.view2d.game;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.telmevex.moto11.mtkb.R;

/**
 * 开始播放下一个动画
 */
final class StartAnimationOnEnd implements Animation.AnimationListener {
    final RaceFinishView raceScreen;
    private final View animatedView;

    /**
     * 构造
     *
     * @param rfv
     * @param view
     *            开始播放的动画View
     */
    public StartAnimationOnEnd(RaceFinishView rfv, View view) {
        raceScreen = rfv;
        this.animatedView = view;
    }

    public void onAnimationEnd(Animation animation) {
        // 当动画播放完毕之后，播放一个轮下的动画
        final Animation turnAnimation = AnimationUtils.loadAnimation(
                animatedView.getContext(),
                R.anim.finish_reward_light_brakguod_turn_anim);
        this.animatedView.startAnimation(turnAnimation);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
