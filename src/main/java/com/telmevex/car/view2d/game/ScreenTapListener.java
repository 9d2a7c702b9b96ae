/*
 * Click handler that sets the race data's finished flag when the guide root overlay itself
 * receives a tap.
 */
package com.telmevex.car.view2d.game;

import android.view.View;

class ScreenTapListener implements View.OnClickListener {

    final TutorialOverlay owner;


    ScreenTapListener(TutorialOverlay overlay) {
        this.owner = overlay;
    }

    public void onClick(View view) {
        this.owner.guideState.finished = true;
    }
}
