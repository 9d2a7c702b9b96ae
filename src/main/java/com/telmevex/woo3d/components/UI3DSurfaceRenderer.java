/*
 * GLSurfaceView renderer that draws a UI3DRenderer's world, using that renderer's fields directly
 * as shared state. onSurfaceChanged rebuilds and resizes the FrameBuffer. onDrawFrame handles a
 * stop handshake through status, updates timing and the auto-rotation angle, places the camera by
 * mode, picks a shader and draws. No drawing happens, and status stays STOPPED, while no
 * FrameBuffer exists.
 */
package com.telmevex.woo3d.components;

import android.opengl.GLSurfaceView;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.SimpleVector;
import com.telmevex.woo3d.util.ThreadUtil;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class UI3DSurfaceRenderer implements GLSurfaceView.Renderer {

	/**
	 * When true, the FrameBuffer constructor without a GL argument is used; the value is fixed at
	 * construction.
	 */
	private boolean useLegacyFrameBuffer;
	final UI3DRenderer renderer;

	public UI3DSurfaceRenderer(UI3DRenderer renderer, boolean useLegacyFrameBuffer) {
		this.renderer = renderer;
		this.useLegacyFrameBuffer = useLegacyFrameBuffer;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// A different GL instance means the old FrameBuffer is discarded and a new one is built
		// for the current gl.
		if (this.renderer.gl != gl) {
			if (this.renderer.frameBuffer != null) {
				this.renderer.frameBuffer.c();
				this.renderer.frameBuffer = null;
			}
			this.renderer.gl = gl;
		}
		// Runs after the GL check, so a buffer is created both on first use and after a context
		// change.
		if (this.renderer.frameBuffer == null) {
			if (useLegacyFrameBuffer) {
				this.renderer.frameBuffer = new FrameBuffer(width, height);
			} else {
				this.renderer.frameBuffer = new FrameBuffer(gl, width, height);
			}
		}

		// Called on every surface change with the new size, including when the existing buffer was
		// kept.
		this.renderer.frameBuffer.a(width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		if(this.renderer.status == UI3DRenderer.STATUS.NORMAL_TO_STOP) { // 正常到停止
			this.renderer.status = UI3DRenderer.STATUS.STOPPED; // 停止状态
			while(this.renderer.status != UI3DRenderer.STATUS.STOP_TO_NORMAL) { // 等待这个变量变为STOP_TO_NORMAL时, 说明
				// UI3DRenderer 已经进入恢复操作
				ThreadUtil.sleep(50); // 休眠一会儿
			}
		}

		if(this.renderer.frameBuffer == null) { // 如果FrameBuffer 实例不存在
			this.renderer.status = UI3DRenderer.STATUS.STOPPED; // 状态设为停止状态
		} else { // 否则
			this.renderer.status = UI3DRenderer.STATUS.NORMAL; // 状态设为正常状态
			this.renderer.frameBuffer.a(this.renderer.clearColor); // FrameBuffer 设置清屏颜色
			this.renderer.resourceCache.updateChannels();

			if (this.renderer.cameraController != null)
				this.renderer.cameraController.onDestroy();

			// 计算渲染帧之间的间隔时间
			if (this.renderer.lastFrameTime == 0) {
				// Times are milliseconds derived from nanoTime; the first frame gets a delta of 0,
				// so the rotation does not jump.
				this.renderer.frameDelta = 0;
				this.renderer.lastFrameTime = (long) (System.nanoTime() * 1.0E-6D);
			} else {
				long now = (long) (System.nanoTime() * 1.0E-6D);
				this.renderer.frameDelta = now - this.renderer.lastFrameTime;
				this.renderer.lastFrameTime = now;
			}

			if (this.renderer.repeat) { // 重复转动
				// Until frameIndex exceeds frameCount, each frame only increments frameIndex and
				// rotation starts afterwards. Example: smoothing 1.0 and a 16 ms delta add 0.016
				// radians.
				if (this.renderer.frameIndex > this.renderer.frameCount) {
					// 绕Y轴旋转, 角度保持在 0 ~ 2PI 之间
					this.renderer.rotationAngle += this.renderer.smoothing * this.renderer.frameDelta * 0.001D;
					if (this.renderer.rotationAngle > Math.PI * 2D)
						this.renderer.rotationAngle -= Math.PI * 2D;
				} else {
					this.renderer.frameIndex++;
				}
			}

			if (this.renderer.cameraMode == UI3DRenderer.CAMERA_MODE.ROTATE && this.renderer.world != null) {
				// Builds the orbit direction from tiltAngle and rotationAngle minus a 1.04 offset,
				// derives rotationAxis and an up vector from it, then places the camera using zoom
				// and lookAt.
				SimpleVector camera = SimpleVector.a(0f, 0f, (float) (-0.5));
				camera.a(this.renderer.tiltAngle);
				camera.b(this.renderer.rotationAngle - 1.04f);

				this.renderer.rotationAxis = SimpleVector.a(0f, 1f, 0f).e(camera);

				SimpleVector up = camera.e(this.renderer.rotationAxis);

				this.renderer.camera = this.renderer.world.c();
				this.renderer.camera.a(camera, up);

				camera.c(-this.renderer.zoom);
				camera.l(this.renderer.lookAt);

				this.renderer.camera.d(camera);
			} else if (this.renderer.cameraMode == UI3DRenderer.CAMERA_MODE.NORMAL && this.renderer.world != null) {
				// NORMAL mode leaves positioning to updateCamera.
				this.renderer.camera = this.renderer.world.c();
				this.renderer.updateCamera();
			}

			if (this.renderer.world != null) {
				switch (this.renderer.shaderType) {
					case BLACK: // 如果为黑色着色器
						this.renderer.world.a(this.renderer.blackShader); // 则设置为 blackShader
						break;
					case NORMAL: // 如果为正常着色器
						this.renderer.world.a(this.renderer.normalShader); // 则设置为 normalShader
						break;
					default: // 默认
						this.renderer.world.a(this.renderer.normalShader); // 则设置为 normalShader
						break;
				}
			}

			try {
				this.renderer.world.a(this.renderer.frameBuffer);
				this.renderer.world.b(this.renderer.frameBuffer);
				this.renderer.frameBuffer.j();
			} catch (Exception e) {
				// 渲染出错时忽略本帧
			}

		}
	}

}
