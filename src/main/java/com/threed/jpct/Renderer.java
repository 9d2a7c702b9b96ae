/*
 * Declares a package-private set of rendering operations taking textures, ShaderProgram targets,
 * named sizes with int or Buffer data, and pixel rectangles; the only non-void results are
 * ShaderProgram targets, readPixels' boolean and getState's int.
 */
package com.threed.jpct;

import java.nio.Buffer;
import java.nio.ByteBuffer;

interface Renderer {

	void beginFrame();
	
	void setMode(int mode);

	void bindTexture(Texture texture);

	void setTarget(ShaderProgram target);

	void uploadData(String name, int size, int data);

	void uploadBuffer(String name, int size, Buffer data);
	
	void fillBuffer(Buffer target);
	
	boolean readPixels(int x, int y, int w, int h, boolean flip, ByteBuffer source, Texture target);

	ShaderProgram getBackTarget();

	void setLayer(int layer);

	void downloadData(String name, int size, int type);

	void downloadBuffer(String name, int size, Buffer data);

	void endFrame();

	ShaderProgram getTarget();

	void clearBuffers();

	void swapBuffers();

	int getState();
		
}
