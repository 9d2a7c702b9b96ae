/*
 * Abstract camera mode that holds its CameraController, and getCamera asks the controller on every
 * call. update and reset do nothing and onTouch returns false, so a subclass overrides only the
 * hooks it needs.
 */
package com.telmevex.woo3d.camera;

import com.threed.jpct.Camera;
import com.telmevex.woo3d.util.TouchData;

/**
 * 观察模式的基类：由 CameraController 每帧调用 update，触摸时调用 onTouch
 */
public abstract class ViewModeBase {
	protected final CameraController controller;

	public ViewModeBase(CameraController controller) {
		this.controller = controller;
	}

	public Camera getCamera() {
		return controller.getCamera();
	}

	/**
	 * @param elapsed 距上一帧的时间（毫秒）
	 */
	public void update(long elapsed) {
	}

	/**
	 * @return 是否处理了该触摸
	 */
	public boolean onTouch(TouchData data) {
		return false;
	}

	public void reset() {
	}
}
