// Stand-in for jPCT-AE's Matrix (the engine cannot be had here): a 4x4 float matrix for row vectors
// (v' = v * M, translation in row 3), with the public rows and cached sin/cos values the game's
// modified engine shows. Only the members the game calls, under the names its callers use.
package com.threed.jpct;

import java.io.Serializable;

public class Matrix implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Ready-made sin/cos values for +-pi and +-pi/2 (the angles callers compare with). */
	public static final float b = (float) Math.sin(3.141593f);
	public static final float c = (float) Math.sin(-3.141593f);
	public static final float d = (float) Math.cos(3.141593f);
	public static final float e = (float) Math.cos(-3.141593f);
	public static final float f = (float) Math.sin(1.570796f);
	public static final float g = (float) Math.sin(-1.570796f);
	public static final float h = (float) Math.cos(1.570796f);
	public static final float i = (float) Math.cos(-1.570796f);

	public final float[][] mat = new float[4][4];
	public final float[] mat0 = mat[0];
	public final float[] mat1 = mat[1];
	public final float[] mat2 = mat[2];
	public final float[] mat3 = mat[3];

	/** Cache of the last rotation angle and its sine and cosine, kept by callers. */
	public float lastRot;
	public float lastSin;
	public float lastCos;

	public Matrix() {
		a();
	}

	/** setIdentity() */
	public void a() {
		for (int r = 0; r < 4; r++) {
			for (int col = 0; col < 4; col++) {
				mat[r][col] = r == col ? 1f : 0f;
			}
		}
	}

	/** setTo(m) */
	public void d(Matrix m) {
		for (int r = 0; r < 4; r++) {
			System.arraycopy(m.mat[r], 0, mat[r], 0, 4);
		}
	}

	/** a copy of this matrix */
	public Matrix b() {
		Matrix m = new Matrix();
		m.d(this);
		return m;
	}

	/** this = this * m */
	public void a(Matrix m) {
		float[][] res = new float[4][4];
		for (int r = 0; r < 4; r++) {
			for (int col = 0; col < 4; col++) {
				res[r][col] = mat[r][0] * m.mat[0][col] + mat[r][1] * m.mat[1][col]
						+ mat[r][2] * m.mat[2][col] + mat[r][3] * m.mat[3][col];
			}
		}
		for (int r = 0; r < 4; r++) {
			System.arraycopy(res[r], 0, mat[r], 0, 4);
		}
	}

	/** getTranslation(toFill): v filled with this matrix's translation, and returned */
	public SimpleVector a(SimpleVector v) {
		v.b(mat[3][0], mat[3][1], mat[3][2]);
		return v;
	}

	/** multiplies every element with f */
	public void a(float f) {
		for (int r = 0; r < 4; r++) {
			for (int col = 0; col < 4; col++) {
				mat[r][col] *= f;
			}
		}
	}

	/** sets a row */
	public void a(int row, float v0, float v1, float v2, float v3) {
		mat[row][0] = v0;
		mat[row][1] = v1;
		mat[row][2] = v2;
		mat[row][3] = v3;
	}

	public float a(int row, int col) {
		return mat[row][col];
	}

	public void a(int row, int col, float value) {
		mat[row][col] = value;
	}

	/** row 0 (the x axis) into toFill */
	public SimpleVector b(SimpleVector toFill) {
		toFill.b(mat[0][0], mat[0][1], mat[0][2]);
		return toFill;
	}

	/** row 1 (the y axis) into toFill */
	public SimpleVector c(SimpleVector toFill) {
		toFill.b(mat[1][0], mat[1][1], mat[1][2]);
		return toFill;
	}

	/** row 2 (the z axis) into toFill */
	public SimpleVector d(SimpleVector toFill) {
		toFill.b(mat[2][0], mat[2][1], mat[2][2]);
		return toFill;
	}

	/** the 16 values, row by row */
	public float[] f() {
		float[] dump = new float[16];
		for (int r = 0; r < 4; r++) {
			System.arraycopy(mat[r], 0, dump, r * 4, 4);
		}
		return dump;
	}

	/** sets the 16 values, row by row */
	public void b(float[] dump) {
		for (int r = 0; r < 4; r++) {
			System.arraycopy(dump, r * 4, mat[r], 0, 4);
		}
	}

	/** rotates around the x axis: (0,1,0) turns towards (0,0,1) */
	public void b(float angle) {
		float co = (float) Math.cos(angle);
		float si = (float) Math.sin(angle);
		Matrix r = new Matrix();
		r.mat[1][1] = co;
		r.mat[1][2] = si;
		r.mat[2][1] = -si;
		r.mat[2][2] = co;
		a(r);
	}

	/** rotates around the y axis: (0,0,1) turns towards (1,0,0) */
	public void c(float angle) {
		float co = (float) Math.cos(angle);
		float si = (float) Math.sin(angle);
		Matrix r = new Matrix();
		r.mat[0][0] = co;
		r.mat[0][2] = -si;
		r.mat[2][0] = si;
		r.mat[2][2] = co;
		a(r);
	}

	/** rotates around the z axis: (1,0,0) turns towards (0,1,0) */
	public void d(float angle) {
		float co = (float) Math.cos(angle);
		float si = (float) Math.sin(angle);
		Matrix r = new Matrix();
		r.mat[0][0] = co;
		r.mat[0][1] = si;
		r.mat[1][0] = -si;
		r.mat[1][1] = co;
		a(r);
	}

	/** rotates around the given axis (right-handed) */
	public void a(SimpleVector axis, float angle) {
		SimpleVector k = axis.b();
		float co = (float) Math.cos(angle);
		float si = (float) Math.sin(angle);
		float t = 1f - co;
		Matrix r = new Matrix();
		r.a(0, co + t * k.x * k.x, t * k.x * k.y + si * k.z, t * k.x * k.z - si * k.y, 0f);
		r.a(1, t * k.y * k.x - si * k.z, co + t * k.y * k.y, t * k.y * k.z + si * k.x, 0f);
		r.a(2, t * k.z * k.x + si * k.y, t * k.z * k.y - si * k.x, co + t * k.z * k.z, 0f);
		a(r);
	}

	/** the inverse of the 3x3 part into dst (no translation), which is returned */
	public Matrix c(Matrix dst) {
		float[][] m = mat;
		float c00 = m[1][1] * m[2][2] - m[1][2] * m[2][1];
		float c01 = m[1][2] * m[2][0] - m[1][0] * m[2][2];
		float c02 = m[1][0] * m[2][1] - m[1][1] * m[2][0];
		float det = m[0][0] * c00 + m[0][1] * c01 + m[0][2] * c02;
		float inv = det == 0f ? 0f : 1f / det;
		float[][] r = new float[3][3];
		r[0][0] = c00 * inv;
		r[1][0] = c01 * inv;
		r[2][0] = c02 * inv;
		r[0][1] = (m[0][2] * m[2][1] - m[0][1] * m[2][2]) * inv;
		r[1][1] = (m[0][0] * m[2][2] - m[0][2] * m[2][0]) * inv;
		r[2][1] = (m[0][1] * m[2][0] - m[0][0] * m[2][1]) * inv;
		r[0][2] = (m[0][1] * m[1][2] - m[0][2] * m[1][1]) * inv;
		r[1][2] = (m[0][2] * m[1][0] - m[0][0] * m[1][2]) * inv;
		r[2][2] = (m[0][0] * m[1][1] - m[0][1] * m[1][0]) * inv;
		dst.a();
		for (int row = 0; row < 3; row++) {
			System.arraycopy(r[row], 0, dst.mat[row], 0, 3);
		}
		return dst;
	}
}
