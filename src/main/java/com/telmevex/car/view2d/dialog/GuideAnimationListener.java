/*
 * Ends the first step of the pause guide: when the slide animation finishes it hides and clears
 * the control hint, then calls showContinueGuide on the owning dialog.
 */
package com.telmevex.car.view2d.dialog;

import android.view.View;
import android.view.animation.Animation;

import com.telmevex.moto11.mtkb.R;

class GuideAnimationListener implements Animation.AnimationListener {

    final GamePauseGuideDialog owner;

    GuideAnimationListener(GamePauseGuideDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The null check skips everything when the hint view is absent from the current content.
        if (owner.findViewById(R.id.game_guide_control_guide) != null) {
            owner.findViewById(R.id.game_guide_control_guide).setVisibility(
                    View.INVISIBLE);
            owner.findViewById(R.id.game_guide_control_guide).clearAnimation();
            owner.showContinueGuide();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

}
