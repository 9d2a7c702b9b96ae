/*
 * Close-button handler that bindViews attaches to a gift dialog. It plays the click sound,
 * dismisses the dialog and clears the garage-ready and store dialog-open flags. When the dialog is
 * null it does nothing, not even the sound.
 */
package com.telmevex.car.view2d.dialog;

import android.app.Dialog;
import android.view.View;

import com.telmevex.car.view2d.store.StoreScreen;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.audio.SoundPlayer;

class GiftCloseListener implements android.view.View.OnClickListener {
    private final Dialog dialog;

    GiftCloseListener(GiftDialogBuilder gdb, Dialog d) {
    	owner = gdb;
        dialog = d;
    }

    @Override
    public void onClick(View v) {
    	if (dialog != null) {
    		SoundPlayer.getInstance().playSoundOnce(R.raw.voice_btn_click);
    		dialog.dismiss();
    		GameUtil.garageReady = false;
    		StoreScreen.dialogOpen = false;
    	}
    }

	final GiftDialogBuilder owner;
}
