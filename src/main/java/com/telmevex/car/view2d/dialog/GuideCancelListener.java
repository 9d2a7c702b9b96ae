/*
 * Handles the cancel button of a guide dialog. It plays the click sound, dismisses the dialog, and
 * then notifies the builder's callback.
 */
package com.telmevex.car.view2d.dialog;

import android.app.Dialog;
import android.view.View;

import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.audio.SoundPlayer;

class GuideCancelListener implements View.OnClickListener {
	final GuideDialogBuilder builder;
	
	private final Dialog dialog;
	GuideCancelListener(GuideDialogBuilder builder,
			Dialog dialog) {
		this.builder = builder;
		
		this.dialog = dialog;
	}
	
	public void onClick(View v) {
		SoundPlayer.getInstance().playSoundOnce(R.raw.voice_btn_click);
		dialog.dismiss();
		// The callback is optional, so with no callback the click only plays the sound and closes
		// the dialog.
		if(builder.callback!=null) {
			builder.callback.onCancel();
		}
	}
}
