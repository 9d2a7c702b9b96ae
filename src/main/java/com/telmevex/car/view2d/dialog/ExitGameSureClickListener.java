/*
 * Confirm button of ExitGameDialog: plays the click sound, calls initSdks on the activity and then
 * dismisses the dialog.
 */
package com.telmevex.car.view2d.dialog;

import android.app.Activity;
import android.view.View;

import com.telmevex.car.main.MainActivity;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.audio.SoundPlayer;

class ExitGameSureClickListener implements View.OnClickListener
{
	/**
	 * Must be a MainActivity; onClick casts it and throws ClassCastException otherwise.
	 */
	private final Activity activity;
	final ExitGameDialog dialog;

	ExitGameSureClickListener(final ExitGameDialog entry,
			final Activity activity)
	{
		this.dialog = entry;
		this.activity = activity;
	}

	@Override
	public void onClick(final View v)
	{
		SoundPlayer.getInstance().playSoundOnce(R.raw.voice_btn_click);
		((MainActivity) activity).initSdks();
		dialog.dismiss();
		
	}
}
