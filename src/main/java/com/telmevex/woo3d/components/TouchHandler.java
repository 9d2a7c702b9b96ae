/*
 * Context-aware component that receives Android MotionEvents through onTouchEvent and returns a
 * boolean.
 */
package com.telmevex.woo3d.components;

import android.view.MotionEvent;

import com.telmevex.woo3d.context.GameContextAware;

public interface TouchHandler extends GameContextAware{
	public boolean onTouchEvent(MotionEvent event);
}
