/*
 * Routes clicks from the VIP dialog's hide, left, right and pay views by comparing view ids. Hide
 * dismisses, left and right step the displayed level, and pay opens the store. Every click plays
 * the click sound and logs the id, with a suffix added for left or right.
 */
package com.telmevex.car.view2d.dialog;

import android.view.View;

import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.audio.SoundPlayer;
import com.telmevex.woo3d.log.DebugLog;

class VipClickListener implements View.OnClickListener {
	private VipDialog d;

	public VipClickListener(VipDialog vipDialog) {
		d = vipDialog;
	}

	@Override
	public void onClick(View view) {
		SoundPlayer.getInstance().playSoundOnce(R.raw.voice_btn_click);
		
		int id = view.getId();
		String printLog = "Log.onClick." + id;
		if (d.hideView.getId() == id) {
			d.dismiss();
		} else if (d.leftView.getId() == id) {
			printLog += " , left!";
			d.onPrevLevel(view);
		} else if (d.rightView.getId() == id) {
			printLog += " , right!";
			d.onNextLevel(view);
		} else if (d.payButton.getId() == id) {
			d.onPay(view);
		}
	
		DebugLog.log("DevTag", printLog);
	}
}
