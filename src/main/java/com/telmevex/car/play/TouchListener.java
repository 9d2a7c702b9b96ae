package com.telmevex.car.play;

import android.view.MotionEvent;

/**
 * Callback that receives each touch motion event passed to it.
 */
public interface TouchListener {
	public void onTouch(MotionEvent ev);
}
