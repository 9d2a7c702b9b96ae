// Stand-in for jPCT-AE's SimpleVector (the engine cannot be had here): a plain 3D float vector with
// the members the game calls, under the obfuscated names its callers use. Written from the callers.
package com.threed.jpct;

import java.io.Serializable;

public class SimpleVector implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The zero vector (also as {@link #a}). */
	public static final SimpleVector ORIGIN = new SimpleVector();
	public static final SimpleVector a = ORIGIN;

	public float x;
	public float y;
	public float z;

	public SimpleVector() {
	}

	public SimpleVector(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public SimpleVector(SimpleVector v) {
		this(v.x, v.y, v.z);
	}

	public static SimpleVector a() {
		return new SimpleVector();
	}

	public static SimpleVector create() {
		return new SimpleVector();
	}

	public static SimpleVector a(SimpleVector v) {
		return new SimpleVector(v);
	}

	public static SimpleVector a(float x, float y, float z) {
		return new SimpleVector(x, y, z);
	}

	public static SimpleVector create(float x, float y, float z) {
		return new SimpleVector(x, y, z);
	}

	/** set(v) */
	public void b(SimpleVector v) {
		x = v.x;
		y = v.y;
		z = v.z;
	}

	public void set(SimpleVector v) {
		b(v);
	}

	/** set(x, y, z) */
	public void b(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void set(float x, float y, float z) {
		b(x, y, z);
	}

	/** add(v) */
	public void l(SimpleVector v) {
		x += v.x;
		y += v.y;
		z += v.z;
	}

	/** sub(v) */
	public void m(SimpleVector v) {
		x -= v.x;
		y -= v.y;
		z -= v.z;
	}

	public void sub(SimpleVector v) {
		m(v);
	}

	/** scalarMul(f) */
	public void c(float f) {
		x *= f;
		y *= f;
		z *= f;
	}

	/** length() */
	public float c() {
		return (float) Math.sqrt(x * x + y * y + z * z);
	}

	/** normalize() into a new vector; the zero vector stays zero. */
	public SimpleVector b() {
		return d(new SimpleVector());
	}

	/** normalize into toFill, which is returned (may be this). */
	public SimpleVector d(SimpleVector toFill) {
		float len = c();
		if (len == 0f) {
			toFill.b(x, y, z);
		} else {
			toFill.b(x / len, y / len, z / len);
		}
		return toFill;
	}

	public SimpleVector normalize(SimpleVector toFill) {
		return d(toFill);
	}

	/** this - v as a new vector. */
	public SimpleVector g(SimpleVector v) {
		return new SimpleVector(x - v.x, y - v.y, z - v.z);
	}

	/** dot product */
	public float f(SimpleVector v) {
		return x * v.x + y * v.y + z * v.z;
	}

	/** this x v (cross product) as a new vector. */
	public SimpleVector e(SimpleVector v) {
		return a(v, new SimpleVector());
	}

	/** this x v (cross product) into toFill, which is returned. */
	public SimpleVector a(SimpleVector v, SimpleVector toFill) {
		float cx = y * v.z - z * v.y;
		float cy = z * v.x - x * v.z;
		float cz = x * v.y - y * v.x;
		toFill.b(cx, cy, cz);
		return toFill;
	}

	/** distance to v */
	public float h(SimpleVector v) {
		float dx = x - v.x;
		float dy = y - v.y;
		float dz = z - v.z;
		return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
	}

	/** angle to v in radians (0..pi) */
	public float j(SimpleVector v) {
		float len = c() * v.c();
		if (len == 0f) {
			return 0f;
		}
		float cos = f(v) / len;
		if (cos > 1f) {
			cos = 1f;
		} else if (cos < -1f) {
			cos = -1f;
		}
		return (float) Math.acos(cos);
	}

	/** angle to v; same as {@link #j(SimpleVector)} */
	public float k(SimpleVector v) {
		return j(v);
	}

	/** rotate around the x axis */
	public void a(float angle) {
		float c = (float) Math.cos(angle);
		float s = (float) Math.sin(angle);
		float ny = y * c - z * s;
		float nz = y * s + z * c;
		y = ny;
		z = nz;
	}

	/** rotate around the y axis */
	public void b(float angle) {
		float c = (float) Math.cos(angle);
		float s = (float) Math.sin(angle);
		float nx = x * c + z * s;
		float nz = -x * s + z * c;
		x = nx;
		z = nz;
	}

	/** rotate by the 3x3 part of m (row vector times matrix) */
	public void a(Matrix m) {
		float[][] a = m.mat;
		float nx = x * a[0][0] + y * a[1][0] + z * a[2][0];
		float ny = x * a[0][1] + y * a[1][1] + z * a[2][1];
		float nz = x * a[0][2] + y * a[1][2] + z * a[2][2];
		b(nx, ny, nz);
	}

	/** multiply with m, translation included (row vector times matrix) */
	public void b(Matrix m) {
		a(m);
		float[] t = m.mat[3];
		x += t[0];
		y += t[1];
		z += t[2];
	}

	/**
	 * Fills toFill with a rotation that turns the z axis into this vector's direction
	 * (the y axis staying as upright as it can) and returns it.
	 */
	public Matrix c(Matrix toFill) {
		toFill.a();
		SimpleVector zAxis = b();
		if (zAxis.c() == 0f) {
			return toFill;
		}
		SimpleVector up = new SimpleVector(0f, 1f, 0f);
		if (Math.abs(zAxis.f(up)) > 0.9999f) {
			up.b(0f, 0f, zAxis.y > 0f ? -1f : 1f);
		}
		SimpleVector xAxis = up.e(zAxis).b();
		SimpleVector yAxis = zAxis.e(xAxis);
		toFill.a(0, xAxis.x, xAxis.y, xAxis.z, 0f);
		toFill.a(1, yAxis.x, yAxis.y, yAxis.z, 0f);
		toFill.a(2, zAxis.x, zAxis.y, zAxis.z, 0f);
		return toFill;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof SimpleVector)) {
			return false;
		}
		SimpleVector v = (SimpleVector) o;
		return v.x == x && v.y == y && v.z == z;
	}

	@Override
	public int hashCode() {
		return (Float.floatToIntBits(x) * 31 + Float.floatToIntBits(y)) * 31 + Float.floatToIntBits(z);
	}

	@Override
	public String toString() {
		return "(" + x + "," + y + "," + z + ")";
	}
}
