// Stand-in for jPCT-AE's Mesh (the engine cannot be had here). No geometry is loaded here, so a
// mesh only keeps its bounding box (minX, maxX, minY, maxY, minZ, maxZ) and vertex/triangle counts.
package com.threed.jpct;

import java.io.Serializable;

public class Mesh implements Serializable {

	private static final long serialVersionUID = 1L;

	private final float[] box;
	private final int vertices;
	private final int triangles;

	Mesh(float[] box, int vertices, int triangles) {
		this.box = box;
		this.vertices = vertices;
		this.triangles = triangles;
	}

	/** bounding box: minX, maxX, minY, maxY, minZ, maxZ */
	public float[] f() {
		return box.clone();
	}

	public float[] getBoundingBox() {
		return f();
	}

	/** number of vertices */
	public int d() {
		return vertices;
	}

	/** number of triangles */
	public int e() {
		return triangles;
	}

	/** compress: frees unused memory; nothing to free here */
	public void c() {
	}

	/** whether the bounding box has no extent */
	boolean isEmpty() {
		return box[0] == box[1] && box[2] == box[3] && box[4] == box[5];
	}
}
