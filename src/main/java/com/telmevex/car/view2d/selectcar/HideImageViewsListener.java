/*
 * Animation listener that hides three stored image views when an animation ends; start and repeat
 * events do nothing.
 */
package com.telmevex.car.view2d.selectcar;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

class HideImageViewsListener implements Animation.AnimationListener {
    final SelectCarPage owner;

    private final ImageView img1;
    private final ImageView img2;
    private final ImageView img3;

    HideImageViewsListener(SelectCarPage owner, ImageView imageView1, ImageView imageView2, ImageView imageView3) {
        this.owner = owner;
        this.img1 = imageView1;
        this.img2 = imageView2;
        this.img3 = imageView3;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * INVISIBLE rather than GONE keeps the views' space in the layout, so nearby views do not
     * shift when the animation finishes. The views stay hidden until other code shows them again.
     */
    public void onAnimationEnd(Animation animation) {
        this.img1.setVisibility(View.INVISIBLE);
        this.img2.setVisibility(View.INVISIBLE);
        this.img3.setVisibility(View.INVISIBLE);
    }
}
