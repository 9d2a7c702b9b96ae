/*
 * Drives one jPCT camera from touch input, holding a default position and target to reset to, a
 * set of view-mode objects of which at most one is current, and pinch-zoom state. handleTouch
 * measures finger distance changes and forwards touches to the current mode; update, called per
 * frame with a timestamp, applies pending zoom and then lets the mode advance. clear returns
 * everything to the default, mode-less state.
 */
package com.telmevex.woo3d.camera;

import android.util.Log;
import android.view.MotionEvent;

import com.threed.jpct.Camera;
import com.threed.jpct.SimpleVector;
import com.telmevex.woo3d.log.Logger;
import com.telmevex.woo3d.platform.PlatformAdapter;
import com.telmevex.woo3d.util.GeometryUtil;
import com.telmevex.woo3d.util.TouchData;

import junit.framework.Assert;

public class CameraController {
	private Camera camera;
	
	/**
	 * Net zoom applied so far; applyZoom clamps it to the range -minZoom to maxZoom.
	 */
	private float zoomOffset = 0f; // 缩放量累计
	
	private final SimpleVector defaultPosition;
	private final SimpleVector defaultTarget;
	
	/**
	 * Multiplier applied to each pinch delta after it is divided by screen density.
	 */
	private float	zoomScale	= 1f;
	private float	maxZoom;								// 最大缩放
	private float	minZoom;								// 最小缩放
	
	private boolean	pinchZooming, enabled = true;
	private float	zoomDelta, lastPinchDistance = 0f;
	
	private ViewModeBase		currentViewMode;
	public ViewModeMove			moveMode;
	public ViewModeRotate		rotateMode;
	public ViewModeRotateObject	rotateObjMode;
	public ViewModeFollow		followMode;
	public ViewModeTween		cutsceneMode;
	public ViewModeFollow		followFrontMode;
	public final TurnEffect		turnEffect = new TurnEffect();
	
	/**
	 * 观察模式
	 */
	private ViewModeType		viewMode;
	
	/**
	 * 构造函数
	 * 
	 * @param _camera
	 *            相机对象
	 * @param _defaultPosition
	 *            默认坐标
	 * @param _defaultTarget
	 *            默认目标
	 */
	public CameraController(Camera _camera, SimpleVector _defaultPosition, SimpleVector _defaultTarget) {
		Assert.assertNotNull(_camera);
		Assert.assertNotNull(_defaultPosition);
		Assert.assertNotNull(_defaultTarget);
		
		camera = _camera;
		defaultPosition = _defaultPosition;
		defaultTarget = _defaultTarget;
		camera.a(1.025f);
		
		resetCamera();
		
		moveMode = new ViewModeMove(this);
		rotateMode = new ViewModeRotate(this);
		rotateObjMode = new ViewModeRotateObject(this);
		followMode = new ViewModeFollow(this);
		cutsceneMode = new ViewModeTween(this);
		followFrontMode = new ViewModeFollow(this);
	}
	
	/**
	 * 计算两触点之间的距离
	 * 
	 * @param event
	 * @return
	 */
	private static float pinchDistance(MotionEvent event) {
		return GeometryUtil.distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
	}
	
	/***
	 * 清除
	 */
	public void clear() {
		Logger.info("clear camera controller");
		resetCamera();
		
		pauseMove();
		pauseRotate();
		pauseRotateObject();
		
		resetState();
		// Detaching the mode last means update and handleTouch do nothing mode-related until
		// setViewMode is called again.
		currentViewMode = null;
		viewMode = ViewModeType.NONE;
	}
	
	/**
	 * 重置相机
	 */
	public void resetCamera() {
		camera.d(defaultPosition);
		camera.c(defaultTarget);
		applyDefaultRotation(camera);
	}
	
	/**
	 * 重置相机z轴旋转
	 * 
	 * @param _camera
	 */
	public static void applyDefaultRotation(Camera _camera) {
		_camera.b((float) Math.PI);
	}
	
	public Camera getCamera() {
		return camera;
	}
	
	public void update(long currentTime) {
		// Zoom is applied before the mode's own update, so the mode sees the camera with this
		// frame's zoom.
		if (enabled) {
			if (pinchZooming) {
				applyZoom();
			}
			if (currentViewMode != null) {
				currentViewMode.update(currentTime);
			}
		}
	}
	
	public void setViewMode(ViewModeType type) {
		// The type is stored before the lookup, so if getViewMode throws, the reported type
		// changes while the previous mode stays current.
		viewMode = type;
		currentViewMode = getViewMode(type);
	}
	
	/***
	 * 相机操作触摸处理
	 * 
	 * @param event
	 *            触摸事件
	 * @return
	 */
	public boolean handleTouch(MotionEvent event, TouchData data) {
		boolean handler = false;
		if (enabled) {
			// A new second finger sets the baseline distance; the same event is then measured
			// against it, so its delta is zero.
			if (data.isMultiTouch()) {
				Logger.info("setup zoom");
				startPinchZoom(event);
			}
			
			if (pinchZooming && event.getPointerCount() > 1) {
				updatePinchZoom(event);
			}
			
			if (currentViewMode != null) {
				handler = currentViewMode.onTouch(data);
			}
		}
		
		return handler;
	}
	
	/**
	 * 两指触碰距离
	 * 
	 * @param event
	 */
	private void updatePinchZoom(MotionEvent event) {
		float new_d = pinchDistance(event);
		Log.d("gx", "new_d is " + new_d);
		// Positive when fingers spread: 200 px apart last event and 260 now gives a delta of 60.
		zoomDelta = new_d - lastPinchDistance;
		lastPinchDistance = new_d;
	}
	
	private void startPinchZoom(MotionEvent event) {
		lastPinchDistance = pinchDistance(event);
		Log.d("gx", "old_d is " + lastPinchDistance);
	}
	
	/**
	 * 获取观察模式
	 * 
	 * @param viewType
	 */
	public ViewModeBase getViewMode(ViewModeType viewType) {
		ViewModeBase viewMode;
		
		switch (viewType) {
			case NONE: {
				viewMode = null;
				break;
			}
			case MOVE: {
				viewMode = moveMode;
				break;
			}
			case ROTATE: {
				viewMode = rotateMode;
				break;
			}
			case ROTATE_OBJ: {
				viewMode = rotateObjMode;
				break;
			}
			case FOLLOW: {
				viewMode = followMode;
				break;
			}
			case CUTSCENE: {
				viewMode = cutsceneMode;
				break;
			}
			case FOLLOW_FRONT: {
				// FOLLOW_FRONT is reset every time it is selected and uses its own follow
				// instance, so followMode keeps its state.
				followFrontMode.reset();
				viewMode = followFrontMode;
				break;
			}
			
			default:
				throw new RuntimeException("不支持的观察模式：  " + viewType);
		}
		
		return viewMode;
	}
	
	private void pauseMove() {
		moveMode.reset();
	}
	
	private void resetState() {
		zoomOffset = 0f;
		zoomDelta = 0f;
		lastPinchDistance = 0f;
		pinchZooming = false;
		zoomScale = 1f;
		maxZoom = 0f;
		minZoom = 0f;
	}
	
	public void pauseRotate() {
		rotateMode.reset();
	}
	
	public void pauseRotateObject() {
		rotateObjMode.reset();
	}
	
	private void applyZoom() {
		// resetState zeroes both limits, so zooming stays off until limits are set.
		if (maxZoom == 0f && minZoom == 0f) {
			Logger.info("zoom limit == 0, return");
			return;
		}
		
		// Converts the pixel delta: 60 px at density 2 with zoomScale 1 becomes 30.
		zoomDelta *= (zoomScale / PlatformAdapter.getInstance().getDensity());// 屏幕密度转返回原始像素
		if (zoomDelta != 0) {
			// The offset from before this step is passed with argument 2; after clamping, the new
			// total is passed with argument 1.
			camera.a(2, zoomOffset);
			
			zoomOffset += zoomDelta;
			// With maxZoom 100 and minZoom 50, an offset of 120 is cut to 100 and -60 is raised to
			// -50.
			if (zoomOffset > maxZoom) {
				zoomOffset = maxZoom;
			} else {
				if (zoomOffset < -minZoom) {
					zoomOffset = -minZoom;
				}
			}
			camera.a(1, zoomOffset);
			zoomDelta = 0f;
		}
	}
	
	public enum ViewModeType {
		NONE, MOVE, ROTATE, ROTATE_OBJ, FOLLOW, CUTSCENE, FOLLOW_FRONT
	}
	
	public ViewModeType getCurrentViewModeType() {
		return viewMode;
	}
	
	public void enable() {
		this.enabled = true;
	}
	
	public SimpleVector getDefaultTarget() {
		return SimpleVector.a(defaultTarget);
	}
}
