// Stand-in for jPCT-AE's FrameBuffer (the engine cannot be had here): keeps its size, which the
// projection reads; clearing, blitting and displaying draw nothing.
package com.threed.jpct;

import javax.microedition.khronos.opengles.GL10;

public class FrameBuffer {

	public int width;
	public int height;
	public float middleX;
	public float middleY;

	private final ShaderProgram target = new ShaderProgram();
	private RGBColor clearColor = RGBColor.b;
	private boolean disposed;

	/** a frame buffer drawn with OpenGL ES 1.x */
	public FrameBuffer(GL10 gl, int width, int height) {
		this(width, height);
	}

	/** a frame buffer drawn with OpenGL ES 2.0 */
	public FrameBuffer(int width, int height) {
		a(width, height);
	}

	/** sets the size */
	public void a(int width, int height) {
		this.width = width;
		this.height = height;
		this.middleX = width / 2f;
		this.middleY = height / 2f;
	}

	/** getWidth */
	public int d() {
		return width;
	}

	/** getHeight */
	public int e() {
		return height;
	}

	/** the render target: holds the shader currently drawn with */
	public ShaderProgram k() {
		return target;
	}

	/** clear with a colour */
	public void a(RGBColor color) {
		clearColor = color;
	}

	/** clear */
	public void h() {
	}

	/** clear (with the frame rate shown) */
	public void i() {
	}

	/** blit(texture, srcX, srcY, destX, destY, srcWidth, srcHeight, destWidth, destHeight, transparency, additive) */
	public void a(Texture texture, int srcX, int srcY, int destX, int destY, int srcWidth, int srcHeight,
			int destWidth, int destHeight, int transparency, boolean additive) {
	}

	/** display */
	public void j() {
	}

	/** dispose */
	public void c() {
		disposed = true;
	}
}
