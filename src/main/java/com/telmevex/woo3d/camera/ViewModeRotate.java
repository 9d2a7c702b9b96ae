/*
 * Turns horizontal drag distance into an angle that the next update applies to the camera position
 * around the controller's default target; the angle is then cleared.
 */
package com.telmevex.woo3d.camera;

import com.threed.jpct.Camera;
import com.threed.jpct.SimpleVector;
import com.telmevex.woo3d.util.TouchData;

/**
 * 拖动时相机绕默认目标旋转
 */
public class ViewModeRotate extends ViewModeBase {
	private static final float RADIANS_PER_PIXEL = 0.01f;

	private float angle;
	private final SimpleVector position = new SimpleVector();

	public ViewModeRotate(CameraController controller) {
		super(controller);
	}

	@Override
	public boolean onTouch(TouchData data) {
		if (data.isDragging()) {
			// 0.01 per pixel, so a 50 pixel drag adds 0.5. Vertical movement is ignored, and drags
			// add up until the next update.
			angle += data.getDeltaX() * RADIANS_PER_PIXEL;
			return true;
		}
		return false;
	}

	@Override
	public void update(long elapsed) {
		// Frames without accumulated drag leave the camera untouched.
		if (angle != 0f) {
			Camera camera = getCamera();
			SimpleVector target = controller.getDefaultTarget();
			camera.a(position);
			position.m(target);
			position.b(angle); // 绕Y轴旋转
			position.l(target);
			camera.d(position);
			camera.c(target);
			angle = 0f;
		}
	}

	@Override
	public void reset() {
		angle = 0f;
	}
}
