/*
 * Finishes the pause guide from its continue button. It always lets the race activity resume,
 * then, if the continue hint exists, plays the click sound, hides and clears the hint, sets
 * secondFlag when the current race data is a NormalRaceData, and dismisses the dialog.
 */
package com.telmevex.car.view2d.dialog;

import android.view.View;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.RaceScene;
import com.telmevex.car.play.tutorial.NormalRaceData;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.audio.SoundPlayer;

class GuideContinueClickListener implements View.OnClickListener {

    final GamePauseGuideDialog owner;

    GuideContinueClickListener(GamePauseGuideDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        GameManager.getInstance().getRaceActivity().setCanResume(true);
        if (owner.findViewById(R.id.game_guide_continue_guide) != null) {
            SoundPlayer.getInstance().playSoundOnce(R.raw.voice_btn_click);
            owner.findViewById(R.id.game_guide_continue_guide).setVisibility(
                    View.INVISIBLE);
            owner.findViewById(R.id.game_guide_continue_guide).clearAnimation();
            RaceScene raceData = GameManager.getInstance()
                    .getPlayManager().getRaceData();
            // Other RaceScene types carry no such flag and are left alone.
            if (raceData instanceof NormalRaceData) {
                NormalRaceData normalRaceData = (NormalRaceData) raceData;
                // 标记引导已结束
                normalRaceData.secondFlag = true;
            }
            owner.dismiss();
        }

    }

}
