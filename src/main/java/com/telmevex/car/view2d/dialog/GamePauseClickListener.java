/*
 * Switches between gravity and touch control from the pause dialog: after the click sound, the
 * gravity button calls setGravityControl(true) on the builder and the touch button calls it with
 * false; any other id only plays the sound.
 */
package com.telmevex.car.view2d.dialog;

import android.view.View;

import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.audio.SoundPlayer;

/** 重力/触屏操控切换监听器 */
class GamePauseClickListener implements View.OnClickListener {

    final GamePauseDialogBuilder builder;

    GamePauseClickListener(GamePauseDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View view) {
        SoundPlayer.getInstance().playSoundOnce(R.raw.voice_btn_click);
        int pressedButtonId = view.getId();
        if (pressedButtonId == R.id.game_pause_gravity) {
            builder.setGravityControl(true);
        } else if (pressedButtonId == R.id.game_pause_touch) {
            builder.setGravityControl(false);
        }
    }

}
