/*
 * Turns drags into orbits of the camera around the controller's default target. onTouch adds each
 * drag's pixel deltas to yaw and pitch, and update applies whatever has built up once per frame
 * and then zeroes it, so no drag is lost or applied twice.
 */
package com.telmevex.woo3d.camera;

import com.threed.jpct.Camera;
import com.threed.jpct.SimpleVector;
import com.telmevex.woo3d.util.TouchData;

/**
 * 拖动时相机上下左右绕默认目标（被观察的物体）旋转
 */
public class ViewModeRotateObject extends ViewModeBase {
	/**
	 * At 0.01, a 100-pixel drag adds one radian of yaw or pitch.
	 */
	private static final float RADIANS_PER_PIXEL = 0.01f;

	private float yaw, pitch;
	private final SimpleVector position = new SimpleVector();

	public ViewModeRotateObject(CameraController controller) {
		super(controller);
	}

	@Override
	public boolean onTouch(TouchData data) {
		if (data.isDragging()) {
			yaw += data.getDeltaX() * RADIANS_PER_PIXEL;
			pitch += data.getDeltaY() * RADIANS_PER_PIXEL;
			return true;
		}
		return false;
	}

	@Override
	public void update(long elapsed) {
		// Skipped when no drag arrived since the last update, leaving the camera where it is.
		if (yaw != 0f || pitch != 0f) {
			Camera camera = getCamera();
			SimpleVector target = controller.getDefaultTarget();
			camera.a(position);
			position.m(target);
			float heading = (float) Math.atan2(position.x, position.z);
			position.b(-heading); // 转到YZ平面, 绕X轴旋转即上下环绕
			position.a(-pitch); // 绕X轴旋转
			position.b(heading + yaw); // 转回并绕Y轴旋转
			position.l(target);
			camera.d(position);
			camera.c(target);
			yaw = 0f;
			pitch = 0f;
		}
	}

	@Override
	public void reset() {
		yaw = 0f;
		pitch = 0f;
	}
}
