// Stand-in for jPCT-AE's Camera (the engine cannot be had here), as the game's modified engine shows
// it: position and back matrix are double-buffered (woo3d's VectorBuffer and MatrixBuffer).
// Camera space: x to the right, y down the screen, z into it; a world point w lies at
// (w - position) * back in camera space. Real math; the projection scales follow the field of view.
package com.threed.jpct;

import com.telmevex.woo3d.sync.DoubleBufferSync;
import com.telmevex.woo3d.sync.MatrixBuffer;
import com.telmevex.woo3d.sync.VectorBuffer;

public class Camera {

	/** the back (rotation) matrix, one copy per buffer */
	public MatrixBuffer backMatrix = new MatrixBuffer();
	/** the position, one copy per buffer */
	public VectorBuffer backVec = new VectorBuffer();

	/** projection scales in pixels per unit at depth 1, set by {@link #a(int, int)} */
	public float scaleX;
	public float scaleY;

	/** the view's width at depth 1 */
	private float fov = 1.25f;

	public Camera() {
		backMatrix.createMatrices();
		backVec.createVectors();
	}

	private int index() {
		return DoubleBufferSync.getIndexForThread(Thread.currentThread().getId());
	}

	private SimpleVector pos() {
		return backVec.a(index());
	}

	/** getBack */
	public Matrix g() {
		return backMatrix.a(index());
	}

	/** setBack (copies m) */
	public void a(Matrix m) {
		g().d(m);
	}

	/** fills both buffers with the current position and back matrix */
	public void f() {
		int idx = index();
		backMatrix.a[1 - idx].d(backMatrix.a[idx]);
		backVec.vectors[1 - idx].b(backVec.vectors[idx]);
	}

	// ---- position

	/** getPosition */
	public SimpleVector a() {
		return new SimpleVector(pos());
	}

	/** getPosition into toFill */
	public SimpleVector a(SimpleVector toFill) {
		toFill.b(pos());
		return toFill;
	}

	public SimpleVector getPosition(SimpleVector toFill) {
		return a(toFill);
	}

	/** setPosition */
	public void d(SimpleVector v) {
		pos().b(v);
	}

	/** setPosition */
	public void a(float x, float y, float z) {
		pos().b(x, y, z);
	}

	/** moveCamera: 1 in, 2 out, 3 left, 4 right, 5 up, 6 down (along the camera's own axes) */
	public void a(int mode, float distance) {
		Matrix back = g();
		int column = mode <= 2 ? 2 : (mode <= 4 ? 0 : 1);
		float sign = (mode == 1 || mode == 4 || mode == 6) ? 1f : -1f;
		SimpleVector p = pos();
		p.x += back.mat[0][column] * distance * sign;
		p.y += back.mat[1][column] * distance * sign;
		p.z += back.mat[2][column] * distance * sign;
	}

	// ---- orientation

	/** getDirection: the camera's z axis in world space */
	public SimpleVector b() {
		Matrix back = g();
		return new SimpleVector(back.mat[0][2], back.mat[1][2], back.mat[2][2]);
	}

	/** getDirection into toFill */
	public SimpleVector b(SimpleVector toFill) {
		Matrix back = g();
		toFill.b(back.mat[0][2], back.mat[1][2], back.mat[2][2]);
		return toFill;
	}

	/** getUpVector: the camera's up (its negative y axis) in world space */
	public SimpleVector c() {
		Matrix back = g();
		return new SimpleVector(-back.mat[0][1], -back.mat[1][1], -back.mat[2][1]);
	}

	/** setOrientation: looks along dir, with up pointing to the top of the screen */
	public void a(SimpleVector dir, SimpleVector up) {
		SimpleVector z = dir.b();
		SimpleVector down = new SimpleVector(-up.x, -up.y, -up.z);
		setAxes(down.e(z).b(), z);
	}

	/** lookAt: looks at target; the world's y axis points down the screen (rotate by pi to turn it up) */
	public void c(SimpleVector target) {
		SimpleVector z = target.g(pos()).b();
		if (z.c() == 0f) {
			return;
		}
		SimpleVector down = new SimpleVector(0f, 1f, 0f);
		if (Math.abs(z.f(down)) > 0.9999f) {
			down.b(0f, 0f, 1f);
		}
		setAxes(down.e(z).b(), z);
	}

	private void setAxes(SimpleVector x, SimpleVector z) {
		SimpleVector y = z.e(x);
		Matrix back = g();
		back.a();
		back.a(0, x.x, y.x, z.x, 0f);
		back.a(1, x.y, y.y, z.y, 0f);
		back.a(2, x.z, y.z, z.z, 0f);
	}

	/** rotates the camera around its own axis (0 x, 1 y, 2 z) */
	private void rotateCamera(int axis, float angle) {
		Matrix r = new Matrix();
		if (axis == 0) {
			r.b(angle);
		} else if (axis == 1) {
			r.c(angle);
		} else {
			r.d(angle);
		}
		Matrix back = g();
		back.a(r);
	}

	/** rotateCameraX */
	public void c(float angle) {
		rotateCamera(0, angle);
	}

	/** rotateCameraY */
	public void d(float angle) {
		rotateCamera(1, angle);
	}

	/** rotateCameraZ */
	public void e(float angle) {
		rotateCamera(2, angle);
	}

	/** rotates the camera around its z axis (its roll) */
	public void b(float angle) {
		rotateCamera(2, angle);
	}

	// ---- projection

	/** setFOV: the view's width at depth 1 */
	public void a(float fov) {
		this.fov = fov;
	}

	/** getFOV */
	public float d() {
		return fov;
	}

	/** sets the projection scales for a frame buffer of the given size */
	public void a(int width, int height) {
		scaleX = width / fov;
		scaleY = scaleX;
	}
}
