/*
 * Click handler that sets the shared race data's npcChaseRequested flag when the tutorial's left
 * item slot is tapped.
 */
package com.telmevex.car.view2d.game;

import android.view.View;

class LeftItemTapListener implements View.OnClickListener {

    final TutorialOverlay owner;


    LeftItemTapListener(TutorialOverlay overlay) {
        this.owner = overlay;
    }

    public void onClick(View view) {
        this.owner.guideState.npcChaseRequested = true;
    }
}
