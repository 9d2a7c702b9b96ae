/*
 * Ends the countdown on the UI thread: it hides the StartView, sends message 3401 and a reset, and
 * resumes the race unless a non-fast run has a passive equip. It also sends message 1 when the
 * selected player index is at most 1.
 */
package com.telmevex.car.view2d.game;

import android.os.Message;
import android.view.View;

import com.telmevex.car.util.RaceLauncher;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.woo3d.util.Engine;

class StartViewFinisher implements Runnable {

	final StartView startView;

	StartViewFinisher(StartView startView) {
		this.startView = startView;
	}

	@Override
	public void run() {
		startView.setVisibility(View.GONE);
		Engine.mainHandler.sendEmptyMessage(3401);
		RaceLauncher.sendResetMessage();
		if (startView.fastMode || !GameViewManager.getInstance().hasPassiveEquip()) {
			GameViewManager.getInstance().resumeRace();
			GameViewManager.getInstance().checkStart();
		}
		if (PlayerInit.getInstance().selectedIndex <= 1) {
			Message message = new Message();
			message.what = 1;
			message.arg1 = 1;
			GameViewManager.getInstance().handler.sendMessage(message);
		}
	}
}
