package com.telmevex.car.view2d.dialog;

import android.view.View;

import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.audio.SoundPlayer;

/**
 * Lets a tap on the guide root skip the slide step: it hides the control hint, stops its animation
 * and moves on to the continue step.
 */
class GuideControlClickListener implements View.OnClickListener {

    final GamePauseGuideDialog owner;

    GuideControlClickListener(GamePauseGuideDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        SoundPlayer.getInstance().playSoundOnce(R.raw.voice_btn_click);
        owner.findViewById(R.id.game_guide_control_guide).setVisibility(
                View.INVISIBLE);
        owner.findViewById(R.id.game_guide_control_guide).clearAnimation();
        owner.showContinueGuide();
        // Disabling the root after one tap stops later taps from repeating the skip.
        view.setFocusable(false);
        view.setClickable(false);
    }

}
