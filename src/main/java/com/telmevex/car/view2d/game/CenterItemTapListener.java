/*
 * Click handler that sets the shared race data's attackSignal flag when the tutorial's centre item
 * slot is tapped.
 */
package com.telmevex.car.view2d.game;

import android.view.View;

class CenterItemTapListener implements View.OnClickListener {

    final TutorialOverlay owner;


    CenterItemTapListener(TutorialOverlay overlay) {
        this.owner = overlay;
    }

    public void onClick(View view) {
        this.owner.guideState.attackSignal = true;
    }
}
