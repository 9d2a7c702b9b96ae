/*
 * Dialog on the three-button race-fail layout whose back key works only while exitAllowed is set.
 */
package com.telmevex.car.view2d.dialog;

import android.view.LayoutInflater;

import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.audio.SoundPlayer;

public class RaceFailDialog extends BaseDialog {

	private boolean exitAllowed;

	@Override
	protected void inflateContent(LayoutInflater inflater) {
		setContentView(R.layout.dialog_3button_item_check_after_race_fail);
	}

	@Override
	public void onBackPressed() {
		if (exitAllowed) {
			SoundPlayer.getInstance().playSoundOnce(R.raw.voice_btn_click);
			// Cleared before closing, so each time the flag is set it admits one back press.
			exitAllowed = false;
			super.onBackPressed();
		}
	}

	protected RaceFailDialog() {
		super(null);
	}
}
