/*
 * Animation listener that starts a stored animation on a stored image view each time an animation
 * ends. Attaching it to that same animation makes the effect loop until the listener is removed.
 */
package com.telmevex.car.view2d.selectcar;

import android.view.animation.Animation;
import android.widget.ImageView;

class RepeatAnimationListener implements Animation.AnimationListener {
    final SelectCarPage owner;

    private final ImageView startRedImageView;
    private final Animation animation;

    RepeatAnimationListener(SelectCarPage owner, ImageView startRedImageView, Animation animation) {
        this.owner = owner;
        this.startRedImageView = startRedImageView;
        this.animation = animation;
    }

    public void onAnimationStart(Animation animation) {

    }

    public void onAnimationRepeat(Animation animation) {

    }

    public void onAnimationEnd(Animation animation) {
        // A null view is accepted and ends the loop at the next end event.
        if (this.startRedImageView != null) {
            this.startRedImageView.startAnimation(this.animation);
        }
    }
}
