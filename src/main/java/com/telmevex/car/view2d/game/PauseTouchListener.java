/*
 * Handles a press on the pause button. On ACTION_DOWN (action 0), it shows the game dialog and
 * sends the start message if there is no race activity or if the activity's initGame returns true.
 */
package com.telmevex.car.view2d.game;

import android.view.MotionEvent;
import android.view.View;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.RaceActivity;
import com.telmevex.car.util.RaceLauncher;

class PauseTouchListener implements View.OnTouchListener {

	final PauseButtonController owner;

	PauseTouchListener(PauseButtonController owner2) {
		this.owner = owner2;
	}

	@Override
	public boolean onTouch(View view, MotionEvent ev) {
		if (ev.getAction() == 0) {
			RaceActivity mainActivity = GameManager.getInstance().getRaceActivity();
			if (mainActivity == null || mainActivity.initGame()) {
				GameViewManager.getInstance().showDialog();
				RaceLauncher.sendStartMessage();
			}
		}
		// Returning false leaves the touch unconsumed.
		return false;
	}

}
