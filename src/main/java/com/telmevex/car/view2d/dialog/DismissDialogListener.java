/*
 * Close-button handler for a GiftCarDialogBuilder dialog. When a dialog is present, it plays the
 * click sound, dismisses the dialog, then clears the garage-ready and store dialog-open flags.
 * With a null dialog it does nothing at all.
 */
package com.telmevex.car.view2d.dialog;

import android.app.Dialog;
import android.view.View;

import com.telmevex.car.view2d.store.StoreScreen;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.audio.SoundPlayer;

class DismissDialogListener implements android.view.View.OnClickListener {
    private final Dialog dialog;

    DismissDialogListener(GiftCarDialogBuilder gcdb, Dialog d) {
    	owner = gcdb;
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

	final GiftCarDialogBuilder owner;
}
