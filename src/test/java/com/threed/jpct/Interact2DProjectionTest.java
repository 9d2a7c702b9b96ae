package com.threed.jpct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;

/**
 * The game's own 2D/3D projection (Interact2D.java) on the engine stand-in: a camera at (10,0,0) looking at
 * the origin has its right along world +z, screen-down along world +y and looks along world -x.
 * With an 800x600 buffer and the default view width 1.25 at depth 1, one unit at depth 1 is
 * 800 / 1.25 = 640 pixels, and the screen centre is (400, 300).
 */
public class Interact2DProjectionTest {

	/**
	 * This tolerance allows for float rounding in sums like 4/10 * 640.
	 */
	private static final float EPS = 1e-4f;

	private Camera camera;
	private FrameBuffer buffer;

	@Before
	public void setUp() {
		camera = new Camera();
		camera.a(10f, 0f, 0f);
		camera.c(new SimpleVector(0f, 0f, 0f));
		buffer = new FrameBuffer(800, 600);
	}

	@Test
	public void projectsPointToScreenAndTouchBackToItsRay() {
		// (0,3,4) lies at (-10,3,4) from the camera: 4 right, 3 down, 10 ahead.
		// Screen: x = 4/10 * 640 + 400 = 656, y = 3/10 * 640 + 300 = 492, screen z = 1/10.
		SimpleVector projected = Interact2D.a(camera, buffer, new SimpleVector(0f, 3f, 4f), new SimpleVector());
		assertEquals(656f, projected.x, EPS);
		assertEquals(492f, projected.y, EPS);
		assertEquals(0.1f, projected.z, EPS);

		// A touch on that pixel gives the world direction of the ray through it, scaled to depth 1:
		// (-10,3,4) / 10 = (-1, 0.3, 0.4).
		SimpleVector ray = Interact2D.a(camera, buffer, 656, 492);
		assertEquals(-1f, ray.x, EPS);
		assertEquals(0.3f, ray.y, EPS);
		assertEquals(0.4f, ray.z, EPS);
	}

	@Test
	public void pointBehindCameraHasNoProjection() {
		// (20,0,0) lies 10 units behind the camera, which looks along -x, so it has no screen
		// position.
		assertNull(Interact2D.a(camera, buffer, new SimpleVector(20f, 0f, 0f), new SimpleVector()));
	}
}
