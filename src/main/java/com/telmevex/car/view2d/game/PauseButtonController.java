/*
 * Wraps the game_pause button found under a root view. Its visibility and its enabled and
 * clickable state always change together, so a hidden button can't be pressed. Touches on it go to
 * PauseTouchListener.
 */
package com.telmevex.car.view2d.game;

import android.view.View;

import com.telmevex.moto11.mtkb.R;

public class PauseButtonController {

	private View pauseButton;

	PauseButtonController(View root) {
		this.pauseButton = root.findViewById(R.id.game_pause);
		// The button starts hidden and disabled until the HUD shows it.
		setPauseVisible(false);
		this.pauseButton.setOnTouchListener(new PauseTouchListener(this));
	}

	public void disablePause() {
		this.pauseButton.setEnabled(false);
		this.pauseButton.setClickable(false);
	}

	public void setPauseVisible(boolean visible) {
		int visibility = visible ? View.VISIBLE : View.INVISIBLE;
		this.pauseButton.setVisibility(visibility);
		if (visible) {
			enablePause();
		} else {
			disablePause();
		}
	}

	public void enablePause() {
		this.pauseButton.setEnabled(true);
		this.pauseButton.setClickable(true);
	}
}
