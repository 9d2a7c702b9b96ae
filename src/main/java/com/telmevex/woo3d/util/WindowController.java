/*
 * Moves and shows an Android game view that sits in a WindowManager window, letting the user drag
 * it by touch. onTouch keeps a dragging flag from TouchData and, while it is set, moveBy adds the
 * touch delta to the view's layout position and clamps it to the screen. updateLayout then posts
 * the params as message 1 to a Handler on the main looper with a WindowMessageHandler, so callers
 * on any thread hand the update to the main thread.
 */
package com.telmevex.woo3d.util;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import com.telmevex.woo3d.config.GameModule;
import com.telmevex.woo3d.log.DebugUtils;
import com.telmevex.woo3d.log.Logger;
import com.telmevex.woo3d.platform.PlatformAdapter;

public final class WindowController {
	
	private Context context;
	
	private Handler handler;
	View gameView;
	WindowListener listener;
	WindowManager windowManager;
	
	private boolean draggable;
	private boolean dragging = false;
	
	private int counter = 0;
	GameModule windowPolicy;
	
	public WindowController(View gameView, 
			Context context, GameModule windowPolicy) {
		this.gameView = gameView;
		this.windowPolicy = windowPolicy;
		this.context = context;
		
		windowManager = (WindowManager)context.getSystemService(
				Context.WINDOW_SERVICE);
		handler = new Handler(context.getMainLooper(), 
				new WindowMessageHandler(this));
		
		Logger.info("game window origin pos.x: " + 
							getLocation().x);
		Logger.info("game window origin pos.y: " + 
							getLocation().y);
	}

	private static int screenHeight() {
		return PlatformAdapter.getInstance().getScreenHeight();
	}

	private static int screenWidth() {
		return PlatformAdapter.getInstance().getScreenWidth();
	}
	
	private static PointF deltaOf(TouchData touchData) {
		float dx = touchData.getDeltaX();
		float dy = touchData.getDeltaY();
		return  new PointF(dx, dy);
	}
	
	public void moveBy(PointF p) {
		// Does nothing until windowPolicy reports initialized.
		if (windowPolicy.isInitialized()) {
			WindowManager.LayoutParams params = (WindowManager.LayoutParams)
					gameView.getLayoutParams();
			// Compound assignment narrows to int, so fractions are dropped: x 10 plus 2.7 gives
			// 12. Clamp example: on a screen 1080 wide with a view 300 wide, x 950 becomes 780.
			params.x += p.x;
			params.y += p.y;
			
			// keep the window inside the screen
			if (params.x < 0) {
				params.x = 0;
			}
			if (params.y < 0) {
				params.y = 0;
			}
			if (params.x > screenWidth() - getWidth()) {
				params.x = screenWidth() - getWidth();
			}
			if (params.y > screenHeight() - gameView.getHeight()) {
				params.y = screenHeight() - gameView.getHeight();
			}
			updateLayout(params);
		}
	}
	
	public void updateLayout(WindowManager.LayoutParams params) {
		updateLayout(params, null);
	}
	
	public void updateLayout(WindowManager.LayoutParams params, WindowListener listener) {
		// A null listener is stored too, so the one-argument overload clears any listener set
		// earlier.
		setListener(listener);
		
		Message msg = Message.obtain();
		msg.what = 1;
		msg.obj = params;
		DebugUtils.checkTrue(params.width > 0);
		DebugUtils.checkTrue(params.height > 0);
		handler.sendMessage(msg);
	}
	
	public void onTouch(TouchData touchData) {
		if (isDraggable()) {
			if (touchData.isDragging()) {
				dragging = true;
			}
			// Checked after the drag test, so an event that is both dragging and up ends the drag
			// without moving.
			if (touchData.isUp() || touchData.isMultiTouch()) {
				dragging = false;
			}
			if (dragging) {
				moveBy(deltaOf(touchData));
			}
		}
	}
	
	public void setListener(WindowListener listener) {
		this.listener = listener;
	}

	public void setDraggable(boolean draggable) {
		this.draggable = draggable;
	}
	
	public boolean isDraggable() {
		return draggable;
	}
	
	public Point getLocation() {
		int[] location = new int[2];
		gameView.getLocationOnScreen(location);
		return new Point(location[0], location[1]);
	}
	
	public void setVisible(boolean visible) {
		if (!visible) {
			// GONE, unlike INVISIBLE, removes the view from layout space.
			gameView.setVisibility(View.GONE);
			Logger.info("WindowController: game window GONE: " + visible);
		} else {
			gameView.setVisibility(View.VISIBLE);
			Logger.info("WindowController: game window VISIBLE: " + visible);
		}
	}
	
	public int getWidth() {
		return gameView.getWidth();
	}
}
