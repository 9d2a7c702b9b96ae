/*
 * Closes a MapRewardDialog on click: the button click sound is played through the shared
 * SoundPlayer, then the dialog the listener was built with is dismissed.
 */
package com.telmevex.car.view2d.dialog;

import android.view.View;

import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.audio.SoundPlayer;

class DismissClickListener implements View.OnClickListener {
    
    final MapRewardDialog dialog;
    
    DismissClickListener(MapRewardDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View view) {
        SoundPlayer.getInstance().playSoundOnce(R.raw.voice_btn_click);
        this.dialog.dismiss();
    }
    
}
