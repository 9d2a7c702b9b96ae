/*
 * Moves the camera from one pose to another by blending position, direction and up vector
 * linearly, one component at a time. The time that update calls add up between setPreviousPose and
 * setCurrentPose becomes the length of the next move, so setPreviousPose must come first. Each
 * update then moves the blend forward and hands the result to the camera.
 */
package com.telmevex.woo3d.camera;

import com.threed.jpct.Camera;
import com.threed.jpct.SimpleVector;

/**
 * 过场模式：相机在前一个姿态和当前姿态之间插值，
 * 经过 setCurrentPose 与 setPreviousPose 之间的同样时长到达当前姿态。
 */
public class ViewModeTween extends ViewModeBase {
	private final SimpleVector fromPosition = new SimpleVector();
	private final SimpleVector fromDirection = new SimpleVector(0, 0, 1);
	private final SimpleVector fromUp = new SimpleVector(0, -1, 0);
	private final SimpleVector toPosition = new SimpleVector();
	private final SimpleVector toDirection = new SimpleVector(0, 0, 1);
	private final SimpleVector toUp = new SimpleVector(0, -1, 0);
	private final SimpleVector position = new SimpleVector();
	private final SimpleVector direction = new SimpleVector();
	private final SimpleVector up = new SimpleVector();

	private long duration;
	private long elapsed;

	public ViewModeTween(CameraController controller) {
		super(controller);
	}

	public void setPreviousPose(SimpleVector position, SimpleVector direction, SimpleVector up) {
		fromPosition.b(position);
		fromDirection.b(direction);
		fromUp.b(up);
		duration = 0;
		elapsed = 0;
	}

	public void setCurrentPose(SimpleVector position, SimpleVector direction, SimpleVector up) {
		toPosition.b(position);
		toDirection.b(direction);
		toUp.b(up);
		// The time counted since setPreviousPose becomes the move's length. Three updates of 100
		// ms in between give a duration of 300, and a later update of 150 ms then gives t = 0.5.
		duration = elapsed;
		elapsed = 0;
	}

	@Override
	public void update(long delta) {
		elapsed += delta;
		// A duration of 0 gives t = 1, so the current pose is used at once and there is no
		// division by zero. This happens right after setPreviousPose or reset, or when the two
		// pose calls come with no update between them.
		float t = (duration <= 0 || elapsed >= duration) ? 1f : (float) elapsed / duration;
		blend(fromPosition, toPosition, t, position);
		blend(fromDirection, toDirection, t, direction);
		blend(fromUp, toUp, t, up);
		Camera camera = getCamera();
		camera.d(position);
		camera.a(direction, up);
	}

	private static void blend(SimpleVector from, SimpleVector to, float t, SimpleVector out) {
		out.x = from.x + (to.x - from.x) * t;
		out.y = from.y + (to.y - from.y) * t;
		out.z = from.z + (to.z - from.z) * t;
	}

	@Override
	public void reset() {
		duration = 0;
		elapsed = 0;
	}
}
