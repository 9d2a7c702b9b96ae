/*
 * A fail dialog whose dismissal makes the assigned raceScreen play its win transition, so
 * raceScreen must be set before dismiss is called.
 */
package com.telmevex.car.view2d.game;

import com.telmevex.car.view2d.dialog.RaceFailDialog;

/**
 * 关闭时通知结算界面继续后续流程的Dialog
 */
class DismissCallbackDialog extends RaceFailDialog {

	RaceFinishView raceScreen;
	
	@Override
	public void dismiss() {
		super.dismiss();
		raceScreen.playWinTransition();
	}
}
