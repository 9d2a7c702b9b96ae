/*
 * Animation listener that hides three stored text views when an animation ends; start and repeat
 * events do nothing.
 */
package com.telmevex.car.view2d.selectcar;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

class HideTextViewsListener implements Animation.AnimationListener {
    final SelectCarPage owner;

    private final TextView txt1;
    private final TextView txt2;
    private final TextView txt3;

    HideTextViewsListener(SelectCarPage owner, TextView textView1, TextView textView2, TextView textView3) {
        this.owner = owner;
        this.txt1 = textView1;
        this.txt2 = textView2;
        this.txt3 = textView3;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * INVISIBLE rather than GONE keeps the views' layout space, so nothing around them moves. The
     * texts stay hidden until other code makes them visible again.
     */
    public void onAnimationEnd(Animation animation) {
        this.txt1.setVisibility(View.INVISIBLE);
        this.txt2.setVisibility(View.INVISIBLE);
        this.txt3.setVisibility(View.INVISIBLE);
    }
}
