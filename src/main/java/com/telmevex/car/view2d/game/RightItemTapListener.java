/*
 * Click handler that sets the shared race data's invincibilitySignal flag when the tutorial's
 * right item slot is tapped.
 */
package com.telmevex.car.view2d.game;

import android.view.View;

class RightItemTapListener implements View.OnClickListener {

    final TutorialOverlay owner;


    RightItemTapListener(TutorialOverlay overlay) {
        this.owner = overlay;
    }

    public void onClick(View view) {
        this.owner.guideState.invincibilitySignal = true;
    }
}
