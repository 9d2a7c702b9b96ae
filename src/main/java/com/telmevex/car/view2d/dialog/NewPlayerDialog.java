/*
 * Dialog shell for the new-player offer. inflateContent sets no view here, because
 * NewPlayerDialogBuilder installs the dialog_newplayer layout after construction. Back press plays
 * the click sound and dismisses.
 */
package com.telmevex.car.view2d.dialog;

import android.content.Context;
import android.view.LayoutInflater;

import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.audio.SoundPlayer;

public class NewPlayerDialog extends BaseDialog{

	public NewPlayerDialog(Context context) {
		super(context);
	}

	@Override
	protected void inflateContent(LayoutInflater inflater) {
	}
	
	@Override
	public void onBackPressed() {
		SoundPlayer.getInstance().playSoundOnce(R.raw.voice_btn_click);
		
		dismiss();
	}
}
