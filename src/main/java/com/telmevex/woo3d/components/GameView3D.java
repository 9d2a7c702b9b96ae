/*
 * GLSurfaceView that picks its EGL config and client version from the device's GL ES version and
 * applies GameSettings for pixel format and fixed size. surfaceCreated sets the ready flag and
 * surfaceDestroyed clears it, so isSurfaceReady follows the holder's lifecycle.
 */
package com.telmevex.woo3d.components;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import com.telmevex.woo3d.config.GameSettings;
import com.telmevex.woo3d.egl.EglConfigChooser;
import com.telmevex.woo3d.egl.GlCapabilities;
import com.telmevex.woo3d.log.Logger;

public class GameView3D extends GLSurfaceView {
	private boolean surfaceReady;

	public GameView3D(Context context) {
		super(context);

        configureEgl();

        // Frame-rate limit values 1 and 3 both fall through to the translucent format; other
        // values keep the default format.
        switch(GameSettings.frameRateLimit) {
            case 1:
            case 3: {
                getHolder().setFormat(PixelFormat.TRANSLUCENT);
            }
        }

        // 固定surface的尺寸
        if(GameSettings.screenWidth != -1) {
            // A screenWidth of -1 means no fixed size, so the surface keeps the view's own
            // dimensions.
            getHolder().setFixedSize(GameSettings.screenWidth, GameSettings.screenHeight);
        }
        Logger.info("new GameView3D");
    }

    private void configureEgl() {
		boolean es2 = GlCapabilities.getGlEsVersion(getContext()) >= 2;
		setEGLConfigChooser(new EglConfigChooser(es2));
		if (es2) {
			setEGLContextClientVersion(2);
		}
	}

	public boolean isSurfaceReady() {
		return surfaceReady;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		super.surfaceChanged(holder, format, w, h);
		Logger.info("GameView3D: surfaceChanged, format: " + format);
		Logger.info("GameView3D: surfaceChanged, width and height: " + w + ", " + h);
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		super.surfaceCreated(holder);
		Logger.info("GameView3D: surfaceCreated, width and height: " + holder.getSurfaceFrame().width()
				+ ", " + holder.getSurfaceFrame().height());
		surfaceReady = true;
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Logger.info("GameView3D: surfaceDestroyed");
		super.surfaceDestroyed(holder);
		surfaceReady = false;
	}
}
