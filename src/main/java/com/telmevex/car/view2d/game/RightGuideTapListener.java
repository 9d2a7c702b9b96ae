/*
 * Click handler that sets the race data's raceStarted flag when the right steering guide is
 * tapped; the left guide sets the same flag.
 */
package com.telmevex.car.view2d.game;

import android.view.View;

class RightGuideTapListener implements View.OnClickListener {

    final TutorialOverlay owner;


    RightGuideTapListener(TutorialOverlay overlay) {
        this.owner = overlay;
    }

    public void onClick(View view) {
        this.owner.guideState.raceStarted = true;
    }
}
