/*
 * Click handler that sets the race data's firstFlag when the tutorial's pause guide layout is
 * tapped.
 */
package com.telmevex.car.view2d.game;

import android.view.View;

class PauseTapListener implements View.OnClickListener {

    final TutorialOverlay owner;


    PauseTapListener(TutorialOverlay overlay) {
        this.owner = overlay;
    }

    public void onClick(View view) {
        this.owner.guideState.firstFlag = true;
    }
}
