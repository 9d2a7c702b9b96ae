/*
 * Camera mode that turns drags into camera moves. Touch deltas accumulate until the next update
 * applies them and clears them.
 */
package com.telmevex.woo3d.camera;

import com.telmevex.woo3d.platform.PlatformAdapter;
import com.telmevex.woo3d.util.TouchData;

/**
 * 拖动平移相机
 */
public class ViewModeMove extends ViewModeBase {
	private float moveX, moveY;

	public ViewModeMove(CameraController controller) {
		super(controller);
	}

	@Override
	public boolean onTouch(TouchData data) {
		if (data.isDragging()) {
			float density = PlatformAdapter.getInstance().getDensity();
			// Deltas are divided by screen density: a 10 pixel drag at density 2 adds 5, and
			// several drags before one update add up.
			moveX += data.getDeltaX() / density;
			moveY += data.getDeltaY() / density;
			return true;
		}
		return false;
	}

	@Override
	public void update(long elapsed) {
		// jPCT Camera 移动方向：3 向下，4 向上，5 向左，6 向右
		if (moveX != 0f) {
			getCamera().a(moveX > 0 ? 5 : 6, Math.abs(moveX));
		}
		if (moveY != 0f) {
			getCamera().a(moveY > 0 ? 4 : 3, Math.abs(moveY));
		}
		moveX = 0f;
		moveY = 0f;
	}

	@Override
	public void reset() {
		moveX = 0f;
		moveY = 0f;
	}
}
