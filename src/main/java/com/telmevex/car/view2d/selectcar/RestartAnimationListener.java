/*
 * Animation listener that starts its stored animation on its stored image view whenever an
 * animation ends. Start and repeat events are ignored.
 */
package com.telmevex.car.view2d.selectcar;

import android.view.animation.Animation;
import android.widget.ImageView;

class RestartAnimationListener implements Animation.AnimationListener {
    final SelectCarPage owner;

    private final ImageView view;
    private final Animation animation;

    RestartAnimationListener(SelectCarPage owner, ImageView imageView, Animation animation) {
        this.owner = owner;
        this.view = imageView;
        this.animation = animation;
    }

    /**
     * The animation that just ended is ignored; the stored one is started, and the two need not be
     * the same.
     */
    public void onAnimationEnd(Animation animation1) {
        if (this.view != null) {
            this.view.startAnimation(this.animation);
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
