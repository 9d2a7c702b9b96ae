/*
 * Render hook for sky models that switches GLES20 depth writes off in a(int) and back on in
 * b(int); its other hooks do nothing and b() returns false.
 */
package com.telmevex.woo3d.util;

import android.opengl.GLES20;

import com.threed.jpct.Object3D;
import com.threed.jpct.GLSLShader;
import com.threed.jpct.IRenderHook;

class SkyBoxCallback implements IRenderHook {
	
	final SkyBox skyBox;
	
	SkyBoxCallback(SkyBox skyBox) {
		this.skyBox = skyBox;
	}
	
	@Override
	public boolean b() {
		return false;
	}
	
	@Override
	public void a() {}
	
	@Override
	public void a(int pass) {
		GLES20.glDepthMask(false);
	}
	
	@Override
	public void b(int pass) {
		GLES20.glDepthMask(true);
	}
	
	@Override
	public void a(float seconds) {}
	
	@Override
	public void a(Object3D obj) {}
	
	@Override
	public void a(GLSLShader shader) {}

}
