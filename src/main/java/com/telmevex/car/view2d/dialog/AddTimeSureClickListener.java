/*
 * Confirm button of AddTimeDialog: plays the click sound and starts payment item 66 on the current
 * activity; the dialog stays open until AddTimePayResult reports success.
 */
package com.telmevex.car.view2d.dialog;

import android.view.View;

import com.telmevex.car.main.GameManager;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.thirdparty.pay.PayManager;
import com.telmevex.woo3d.audio.SoundPlayer;

class AddTimeSureClickListener implements View.OnClickListener
{
	final AddTimeDialog dialog;

	AddTimeSureClickListener(final AddTimeDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		SoundPlayer.getInstance().playSoundOnce(R.raw.voice_btn_click);
		
		 PayManager.getInstance().payWithResult(GameManager.getInstance().getCurrentActivity(),
				66, new AddTimePayResult(this));
	}
}
