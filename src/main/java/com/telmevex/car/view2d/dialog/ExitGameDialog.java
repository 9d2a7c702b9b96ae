/*
 * Confirmation dialog on the exit layout: the sure button runs ExitGameSureClickListener with the
 * activity, and the no button just closes it.
 */
package com.telmevex.car.view2d.dialog;

import android.app.Activity;
import android.view.LayoutInflater;

import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.audio.SoundPlayer;

public class ExitGameDialog extends BaseDialog
{
	public ExitGameDialog (final Activity activity)
	{
		super(activity);

		bindButtons(activity);
	}

	@Override
	protected void inflateContent(LayoutInflater inflater)
	{
		setContentView(R.layout.dialog_exit_game);
	}

	private void bindButtons(final Activity activity)
	{
		findViewById(R.id.exit_game_sure_btn).setOnClickListener(
				new ExitGameSureClickListener(this, activity));
		
		findViewById(R.id.exit_game_no_btn).setOnClickListener(
				new ExitGameNoClickListener(this));
	}
	
	@Override
	public void onBackPressed()
	{
		// BaseDialog leaves this dialog non-cancelable, so the super call does not close it; the
		// dismiss below does.
		super.onBackPressed();
		SoundPlayer.getInstance().playSoundOnce(R.raw.voice_btn_click);
		dismiss();
	}
}
