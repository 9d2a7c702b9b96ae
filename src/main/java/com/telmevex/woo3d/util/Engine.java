/*
 * Holds process-wide static references to the clip registry, main-thread handler and camera
 * controller; init stores the handler and creates the registry only once, while reset clears all
 * three.
 */
package com.telmevex.woo3d.util;

import android.os.Handler;

import com.telmevex.woo3d.animation.ClipRegistry;
import com.telmevex.woo3d.camera.CameraController;

public final class Engine {
	public static ClipRegistry game;
	public static Handler mainHandler;
	public static CameraController camera;
	
	public static void reset() {
		game = null;
		mainHandler = null;
		camera = null;
	}
	
	public static void init(Handler mainHandler) {
		Engine.mainHandler = mainHandler;
		if (game == null) {
			game = new ClipRegistry();
		}
	}
}
