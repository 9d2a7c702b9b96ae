package com.telmevex.car.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import com.telmevex.moto11.mtkb.R;

/**
 * The start of the game (README): the manifest's launcher activity hands on to the main menu
 * ({@link MenuPlayer#start}), the menu's 3D view draws its frames, and the screen is written to
 * target/start.png. The host's part only: Robolectric plays an 800x480 phone held landscape, and
 * {@link #drawFrames} plays Android's GL thread for the 3D views, which draw nothing here.
 *
 *     mvn -q test -Dtest=GameStartTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GameStartTest {

	/**
	 * Shared by the static drawFrames and emptied in stopGlThreads after every test.
	 */
	private static final List<GlThread> glThreads = new ArrayList<GlThread>();

	@Test
	public void startsAtTheMainMenu() throws IOException {
		MainActivity main = MenuPlayer.start();
		drawFrames(main, 1000);

		assertEquals(PageType.PAGE_MAIN, main.currentPage);
		assertTrue(main.findViewById(R.id.begin_btn).isShown());
		// the start button shows by its word on the stand-in art: it takes room on the screen
		assertTrue(main.findViewById(R.id.begin_btn).getWidth() > 0 && main.findViewById(R.id.begin_btn).getHeight() > 0);
		assertTrue(main.findViewById(R.id.woo3d_main).isShown());
		// the garage's models are loaded and its 3D view has drawn: the loading cover is gone
		assertEquals(View.INVISIBLE, main.findViewById(R.id.bg_3d_loading).getVisibility());
		saveScreen(main, new File("target/start.png"));
	}

	@After
	public void stopGlThreads() throws InterruptedException {
		for (GlThread thread : glThreads) {
			// The flag is volatile, so the thread sees it at its next frame. A thread still
			// running after 5 seconds is left alone.
			thread.stopped = true;
			thread.join(5000);
		}
		glThreads.clear();
	}

	/**
	 * Lets the game run for ms milliseconds. For each GL view in the activity's window, a thread plays Android's
	 * GL thread from the first call on: it creates and sizes the surface, then draws frame after frame through the
	 * view's renderer (the game's code waits on it, as in UI3DRenderer.lock()), until {@link #stopGlThreads}.
	 * An error on a GL thread fails the caller, as it would end the game on a phone.
	 */
	public static void drawFrames(Activity activity, long ms) {
		for (GLSurfaceView view : glViews(activity.getWindow().getDecorView(), new ArrayList<GLSurfaceView>())) {
			GlThread thread = new GlThread(view);
			// GlThread equality is by view identity, so a second drawFrames on the same activity
			// starts no second thread per view.
			if (!glThreads.contains(thread)) {
				glThreads.add(thread);
				thread.start();
			}
		}
		// Runs in 100 ms steps, so a time that isn't a multiple of 100 rounds up: 250 runs 300. GL
		// errors surface after each step.
		for (long t = 0; t < ms; t += 100) {
			MenuPlayer.run(100);
			for (GlThread thread : glThreads) {
				if (thread.error != null) {
					throw new AssertionError("the GL thread failed", thread.error);
				}
			}
		}
	}

	private static final class GlThread extends Thread {
		private final GLSurfaceView view;
		volatile boolean stopped;
		volatile Throwable error;

		GlThread(GLSurfaceView view) {
			super("GLThread-start");
			this.view = view;
		}

		@Override
		public void run() {
			// The renderer is read from GLSurfaceView's private field, since no getter is used
			// here.
			GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(view, "mRenderer");
			try {
				// The GL arguments are null, so a renderer that touches them fails on this thread.
				renderer.onSurfaceCreated(null, null);
				renderer.onSurfaceChanged(null, view.getWidth(), view.getHeight());
				while (!stopped) {
					renderer.onDrawFrame(null);
					// About 60 frames a second.
					Thread.sleep(16);
				}
			} catch (Throwable e) {
				e.printStackTrace(); // a crash on Android's GL thread: the game would end here
				error = e;
			}
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof GlThread && ((GlThread) o).view == view;
		}

		@Override
		public int hashCode() {
			// Matches equals, which compares views by identity.
			return System.identityHashCode(view);
		}
	}

	/** writes what the activity's window shows to a PNG file */
	public static void saveScreen(Activity activity, File file) throws IOException {
		View root = activity.getWindow().getDecorView();
		// The window must already be laid out: Bitmap.createBitmap rejects a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static List<GLSurfaceView> glViews(View view, List<GLSurfaceView> found) {
		if (view instanceof GLSurfaceView) {
			found.add((GLSurfaceView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				glViews(((ViewGroup) view).getChildAt(i), found);
			}
		}
		return found;
	}
}
