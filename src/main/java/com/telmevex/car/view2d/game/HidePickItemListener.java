/*
 * Animation callback for the pick-up popup: when a fade ends it hides whichever slot
 * PickItemPopup.currentLayout refers to at that moment, while start and repeat do nothing.
 */
package com.telmevex.car.view2d.game;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

class HidePickItemListener implements Animation.AnimationListener {

    final PickItemPopup owner;


    HidePickItemListener(PickItemPopup popup) {
        this.owner = popup;
    }

    public void onAnimationEnd(Animation animation) {
        this.owner.currentLayout.setVisibility(RelativeLayout.INVISIBLE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
