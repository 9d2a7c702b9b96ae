/*
 * Click handler that sets the race data's skillClicked flag when the guide's player skill image is
 * tapped.
 */
package com.telmevex.car.view2d.game;

import android.view.View;

class SkillTapListener implements View.OnClickListener {

    final TutorialOverlay owner;


    SkillTapListener(TutorialOverlay overlay) {
        this.owner = overlay;
    }

    public void onClick(View view) {
        this.owner.guideState.skillClicked = true;
    }
}
