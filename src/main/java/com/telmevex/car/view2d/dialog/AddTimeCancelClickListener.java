/*
 * Decline button of AddTimeDialog: plays the click sound, marks the game inited and unpaused,
 * posts message 3401 to the engine's main handler, then dismisses the dialog.
 */
package com.telmevex.car.view2d.dialog;

import android.view.View;

import com.telmevex.car.main.GameManager;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.audio.SoundPlayer;
import com.telmevex.woo3d.util.Engine;

class AddTimeCancelClickListener implements View.OnClickListener
{
	final AddTimeDialog dialog;

	AddTimeCancelClickListener(final AddTimeDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		SoundPlayer.getInstance().playSoundOnce(R.raw.voice_btn_click);
		GameManager.getInstance().setInited(true);
		GameManager.getInstance().setPaused(false);
		Engine.mainHandler.sendEmptyMessage(3401);
		dialog.dismiss();
	}
}
