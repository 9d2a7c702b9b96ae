/*
 * Decline button of ExitGameDialog: plays the click sound and dismisses the dialog with no other
 * effect.
 */
package com.telmevex.car.view2d.dialog;

import android.view.View;

import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.audio.SoundPlayer;

class ExitGameNoClickListener implements View.OnClickListener
{
	final ExitGameDialog dialog;

	ExitGameNoClickListener(final ExitGameDialog entry)
	{
		this.dialog = entry;
	}

	@Override
	public void onClick(final View v)
	{
		SoundPlayer.getInstance().playSoundOnce(R.raw.voice_btn_click);
		dialog.dismiss();
	}
}
