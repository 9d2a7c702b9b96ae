/*
 * Converts raw Android motion events into one touch state plus recorded down, up, current and
 * previous move positions in screen coordinates. onTouchEvent updates the state and positions;
 * callers read move deltas and the drag or tap checks, then call reset to clear everything between
 * gestures. Move deltas rely on lastPos holding -1 as a not-yet-moved marker, which reset
 * restores.
 */
package com.telmevex.woo3d.util;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.telmevex.woo3d.log.Logger;
import com.telmevex.woo3d.platform.PlatformAdapter;

public class TouchData {

	public enum TouchState {
		NONE,
		DOWN,
		UP,
		MOVE,
		MULIT_TOUCH
	}
	
	/**
	 * The drag distance limit is six density-scaled pixels, e.g. 18 at density 3.
	 */
	private static float touchThreshold() {
		return PlatformAdapter.getInstance().getDensity() * 6;
	}
	
	private TouchState state;
	// current touch event position
	private PointF currentPos;
	// last touch event position
	private PointF lastPos;
	// down position
	private PointF downPos;
	// up position
	private PointF upPos;

	public TouchData() {
		state = TouchState.NONE;
		currentPos = new PointF();
		lastPos = new PointF(-1, -1);
		downPos = new PointF();
		upPos = new PointF();
	}
	
	public TouchState getState() {
		return state;
	}
	
	public void onTouchEvent(MotionEvent e) {
		// Raw coordinates are on the screen rather than relative to the view.
		float x = e.getRawX();
		float y = e.getRawY();
		switch(e.getActionMasked()) {
			case MotionEvent.ACTION_UP:{
				state = TouchState.UP;
				upPos.x = x;
				upPos.y = y;
				Logger.info("TouchData: touch up, " + upPos.x + ", " + upPos.y);
			} break;
		
			case MotionEvent.ACTION_DOWN:{
				state = TouchState.DOWN;
				downPos.x = x;
				downPos.y = y;
				Logger.info("TouchData: touch down, " + downPos.x + ", " + downPos.y);
			} break;
			
			case MotionEvent.ACTION_MOVE:{
				state = TouchState.MOVE;
				// On the first move after a reset, last and current become equal, so the first
				// delta is zero instead of a jump from the previous gesture.
				if (lastPos.x == -1) {
					lastPos.x = x;
					lastPos.y = y;
				} else {
					lastPos.x = currentPos.x;
					lastPos.y = currentPos.y;
				}
				currentPos.x = x;
				currentPos.y = y;
			} break;
		
			// A second finger overrides the state; actions not listed here leave state and
			// positions unchanged.
			case MotionEvent.ACTION_POINTER_DOWN:{
				// multi-touch
				Logger.info("TouchData: muilt touch");
				state = TouchState.MULIT_TOUCH;
			} break;
		}
	}
	
	public void reset() {
		lastPos.x = -1;
		lastPos.y = -1;
		
		currentPos.x = 0;
		currentPos.y = 0;
		
		downPos.x = 0;
	    downPos.y = 0;
		
		state = TouchState.NONE;
		
		upPos.x = 0;
		upPos.y = 0;
	}
	
	/**
	 * This is the movement between the last two move events, e.g. moves to x=100 then x=112 give
	 * 12.
	 */
	public float getDeltaX() {
		return currentPos.x - lastPos.x;
	}
	
	public float getDeltaY() {
		return currentPos.y - lastPos.y;
	}
	
	/**
	 * A drag needs a straight-line distance from the down point above the limit, so small jitter
	 * stays a tap, e.g. down (0,0) to (6,8) is 10.
	 */
	public boolean isDragging() {
		return state == TouchState.MOVE &&
			   (float) Math.sqrt((downPos.x - currentPos.x) * (downPos.x - currentPos.x)
					   + (downPos.y - currentPos.y) * (downPos.y - currentPos.y)) > touchThreshold();
	}
	
	public boolean isDown() {
		return state == TouchState.DOWN;
	}
	
	public boolean isMultiTouch() {
		return state == TouchState.MULIT_TOUCH;
	}
	
	public boolean isUp() {
		return state == TouchState.UP;
	}
}
