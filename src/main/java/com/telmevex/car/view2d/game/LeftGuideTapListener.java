/*
 * Click handler that sets the shared race data's raceStarted flag when the left steering guide is
 * tapped.
 */
package com.telmevex.car.view2d.game;

import android.view.View;

class LeftGuideTapListener implements View.OnClickListener {

    final TutorialOverlay owner;


    LeftGuideTapListener(TutorialOverlay overlay) {
        this.owner = overlay;
    }

    public void onClick(View view) {
        this.owner.guideState.raceStarted = true;
    }
}
