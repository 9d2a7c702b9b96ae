/*
 * Click handler for the new-player dialog's buy button: it plays the click sound, then passes the
 * dialog to the builder's purchase step, which hands it on so a successful payment can dismiss it.
 */
package com.telmevex.car.view2d.dialog;

import android.app.Dialog;
import android.view.View;

import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.audio.SoundPlayer;

class BuyClickListener2 implements View.OnClickListener {
	final NewPlayerDialogBuilder builder;

	public BuyClickListener2(NewPlayerDialogBuilder builder, Dialog dialog) {
		super();
		this.builder = builder;
		this.dialog = dialog;
	}
	private final Dialog dialog;
	@Override
	public void onClick(View view) {
		SoundPlayer.getInstance().playSoundOnce(R.raw.voice_btn_click);
		
		builder.purchase(dialog);
		
	}
}
