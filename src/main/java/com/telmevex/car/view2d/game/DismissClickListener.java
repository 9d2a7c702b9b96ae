/*
 * Click handler for the result dialog's dismiss button: it plays the button-click sound, sends
 * message 3506 to the engine's main handler, then closes the manager's resultDialog.
 */
package com.telmevex.car.view2d.game;

import android.view.View;

import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.audio.SoundPlayer;
import com.telmevex.woo3d.util.Engine;

class DismissClickListener implements android.view.View.OnClickListener {
    final GameViewManager manager;

    DismissClickListener(GameViewManager gameviewmanager) {
        manager = gameviewmanager;
    }

    @Override
    public void onClick(View view) {
        SoundPlayer.getInstance().playSoundOnce(R.raw.voice_btn_click);
        Engine.mainHandler.sendEmptyMessage(3506);
        manager.resultDialog.dismiss();
    }
}
