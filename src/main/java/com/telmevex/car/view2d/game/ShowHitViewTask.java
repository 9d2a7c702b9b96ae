/*
 * Runnable that makes the hit view given to its constructor visible and plays the player-hit sound
 * once.
 */
package com.telmevex.car.view2d.game;

import android.view.View;

import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.audio.SoundPlayer;

class ShowHitViewTask implements Runnable {
	final GameViewManager manager;
    private final View hitView;

    ShowHitViewTask(GameViewManager gameviewmanager, View view) {
        manager = gameviewmanager;
        hitView = view;
    }

    @Override
    public void run() {
        // 0 is the value of View.VISIBLE.
        hitView.setVisibility(0);
        SoundPlayer.getInstance().playSoundOnce(R.raw.voice_player_hitted);
    }
}
