// Stand-in for jPCT-AE's World (the engine cannot be had here): the objects, camera, lights and lines
// of a scene. Adding, removing, name lookup and picking are real; rendering and fog are only kept.
package com.threed.jpct;

import android.opengl.GLSurfaceView;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

public class World {

	private static Thread defaultThread;

	private final Vector<Object3D> objects = new Vector<Object3D>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();
	private final List<Light> lights = new ArrayList<Light>();
	private Camera camera = new Camera();
	private GLSLShader globalShader;
	private final int[] ambient = new int[3];
	private int fogging;
	private final float[] fog = new float[5];
	private GLSurfaceView view;

	public World() {
	}

	/** setDefaultThread: the thread allowed to work on the worlds */
	public static void a(Thread thread) {
		defaultThread = thread;
	}

	public static void setDefaultThread(Thread thread) {
		a(thread);
	}

	// ---- objects

	/** addObject */
	public void b(Object3D obj) {
		if (!objects.contains(obj)) {
			objects.add(obj);
			obj.setWorld(this);
		}
	}

	public void addObject(Object3D obj) {
		b(obj);
	}

	/** addObjects */
	public void a(Object3D[] objs) {
		for (Object3D obj : objs) {
			b(obj);
		}
	}

	/** removeObject */
	public void a(Object3D obj) {
		if (objects.remove(obj) && obj.Q() == this) {
			obj.setWorld(null);
		}
	}

	public void removeObject(Object3D obj) {
		a(obj);
	}

	/** removeAllObjects */
	public void h() {
		for (Object3D obj : new ArrayList<Object3D>(objects)) {
			a(obj);
		}
	}

	/** number of objects */
	public int b() {
		return objects.size();
	}

	/** getObjects */
	public Enumeration<Object3D> g() {
		return new Vector<Object3D>(objects).elements();
	}

	/** getObjectByName, null if there is none */
	public Object3D a(String name) {
		for (Object3D obj : objects) {
			if (name.equals(obj.m())) {
				return obj;
			}
		}
		return null;
	}

	/**
	 * calcMinDistanceAndObject3D: the nearest visible object whose bounding box the ray from org along
	 * dir hits within maxDist. Returns {Float distance, Object3D}; {Float.MAX_VALUE, null} if none.
	 */
	public Object[] a(SimpleVector org, SimpleVector dir, float maxDist) {
		// With no hit jPCT-AE gives Object3D.COLLISION_NONE (1.0E12) as the distance; this stub
		// gives Float.MAX_VALUE.
		float best = Float.MAX_VALUE;
		Object3D hit = null;
		SimpleVector d = dir.b();
		for (Object3D obj : objects.toArray(new Object3D[0])) { // picked from the UI thread while the GL thread works
			if (!obj.g() || obj.C().isEmpty()) {
				continue;
			}
			// jPCT-AE tests the ray against the object's polygons; here only the world-space
			// bounding box counts, so a ray through an empty corner of the box still hits.
			float t = rayBox(org, d, worldBox(obj));
			if (t >= 0f && t <= maxDist && t < best) {
				best = t;
				hit = obj;
			}
		}
		return new Object[] { Float.valueOf(best), hit };
	}

	private static float[] worldBox(Object3D obj) {
		float[] box = obj.C().f();
		Matrix m = obj.c(new Matrix());
		float[] res = { Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE };
		for (int n = 0; n < 8; n++) {
			SimpleVector p = new SimpleVector(box[n & 1], box[2 + ((n >> 1) & 1)], box[4 + ((n >> 2) & 1)]);
			p.b(m);
			res[0] = Math.min(res[0], p.x);
			res[1] = Math.max(res[1], p.x);
			res[2] = Math.min(res[2], p.y);
			res[3] = Math.max(res[3], p.y);
			res[4] = Math.min(res[4], p.z);
			res[5] = Math.max(res[5], p.z);
		}
		return res;
	}

	/** distance along the (unit) ray to the box, -1 if it misses */
	private static float rayBox(SimpleVector o, SimpleVector d, float[] box) {
		float near = 0f;
		float far = Float.MAX_VALUE;
		float[] org = { o.x, o.y, o.z };
		float[] dir = { d.x, d.y, d.z };
		for (int axis = 0; axis < 3; axis++) {
			float min = box[axis * 2];
			float max = box[axis * 2 + 1];
			if (dir[axis] == 0f) {
				if (org[axis] < min || org[axis] > max) {
					return -1f;
				}
				continue;
			}
			float t1 = (min - org[axis]) / dir[axis];
			float t2 = (max - org[axis]) / dir[axis];
			near = Math.max(near, Math.min(t1, t2));
			far = Math.min(far, Math.max(t1, t2));
			if (near > far) {
				return -1f;
			}
		}
		return near;
	}

	// ---- camera

	/** getCamera */
	public Camera c() {
		return camera;
	}

	/** setCameraTo */
	public void a(Camera cam) {
		camera = cam;
	}

	// ---- lines and lights

	/** addPolyline */
	public void a(Polyline line) {
		polylines.add(line);
	}

	/** removePolyline */
	public void b(Polyline line) {
		polylines.remove(line);
	}

	void addLight(Light light) {
		lights.add(light);
	}

	// ---- look (kept, not drawn)

	/** setGlobalShader */
	public void a(GLSLShader shader) {
		globalShader = shader;
	}

	/** getGlobalShader */
	public GLSLShader k() {
		return globalShader;
	}

	/** setAmbientLight */
	public void a(int red, int green, int blue) {
		ambient[0] = red;
		ambient[1] = green;
		ambient[2] = blue;
	}

	public void setAmbientLight(int red, int green, int blue) {
		a(red, green, blue);
	}

	/** setFogging */
	public void a(int mode) {
		fogging = mode;
	}

	/** setFogParameters(start, end, red, green, blue) */
	public void a(float start, float end, int red, int green, int blue) {
		fog[0] = start;
		fog[1] = end;
		fog[2] = red;
		fog[3] = green;
		fog[4] = blue;
	}

	/** the view the world is drawn into */
	public void a(GLSurfaceView view) {
		this.view = view;
	}

	/** renderScene: nothing is drawn here */
	public void a(FrameBuffer buffer) {
	}

	/** draw: nothing is drawn here */
	public void b(FrameBuffer buffer) {
	}

	/** buildAllObjects: nothing to build without a renderer */
	public void e() {
	}

	/** called after each drawn frame */
	public void d() {
	}

	/** called when the logic thread starts */
	public void f() {
	}

	/** removeAll: objects, lines and lights */
	public void j() {
		h();
		polylines.clear();
		lights.clear();
	}

	/** dispose */
	public void i() {
		j();
	}

	/** dispose */
	public void a() {
		j();
	}
}
