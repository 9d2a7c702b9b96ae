package com.telmevex.car.play;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import com.telmevex.car.main.AppInitializer;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.LogoActivity;
import com.telmevex.car.main.RaceActivity;
import com.telmevex.car.play.data.GameData;
import com.telmevex.car.play.data.LevelType;
import com.telmevex.car.scene.level.LevelManager;
import com.telmevex.car.util.RaceLauncher;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.woo3d.context.GameController;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.ModelComponent;
import com.threed.jpct.SimpleVector;

/**
 * Runs a level's race as Android runs RaceActivity: the main looper on the test's thread, and a GL thread of
 * its own that creates and sizes the 3D view's surface once, then runs the events queued to the view and
 * draws frames through its renderer, one after the other, until the race is stopped. Surface views (the
 * countdown) get their surface when they are shown. The host's part only.
 * <p>
 * Each frame takes the renderer's own step of 100 ms (its timer is reset before each frame, as a pause resets it),
 * whatever the load, so a race runs in seconds; while the countdown is shown (its own thread counts on the real
 * clock) a frame comes each 100 ms, so that its 100 ms step is also the real clock's, as on a device. Tests using it instrument {@link #CLOCK}, the renderer's package,
 * so that the renderer's clock is Robolectric's.
 */
final class RaceRunner {

	/**
	 * Tests list this package in instrumentedPackages so the renderer reads Robolectric's clock,
	 * not the real one.
	 */
	static final String CLOCK = "com.telmevex.woo3d.components";

	final RaceActivity activity;
	private final ActivityController<RaceActivity> controller;
	private final GLSurfaceView view;
	private final Thread glThread;
	/**
	 * These four flags are written on one thread and read on the other, so they are volatile.
	 */
	private volatile boolean stopped;
	private volatile Throwable failure;
	private volatile boolean surfaceReady;
	private volatile boolean countdown;
	private final Object frame = new Object(); // held by a frame of the game and by a check of the test's
	private final List<SurfaceView> surfaces = new ArrayList<SurfaceView>();
	private int shows;
	private int held; // the side of the 3D view held: -1 left, 1 right, 0 none
	/**
	 * -1 means no frame has been steered yet.
	 */
	private long steeredAt = -1;
	/**
	 * This starts at 0, so the first steerTo's lead term is (at - 0) * 5.
	 */
	private float lastX;

	private RaceRunner(ActivityController<RaceActivity> controller) {
		this.controller = controller;
		this.activity = controller.get();
		// This takes the first GLSurfaceView in a pre-order walk and throws if the window has
		// none.
		this.view = find(activity.getWindow().getDecorView(), GLSurfaceView.class, new ArrayList<GLSurfaceView>()).get(0);
		// the view's own GL thread never gets a surface here: this one takes its place
		ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(view, "mGLThread"), "requestExitAndWait");
		this.glThread = new Thread(this::runGl, "GLThread-test");
		glThread.start();
	}

	/**
	 * starts the race of a level (map and level ids of define/level_def.xml) the way the level select does,
	 * the levels up to it unlocked in order, as the player's progress unlocks them
	 */
	static RaceRunner start(int map, int level) {
		ActivityController<LogoActivity> logo = Robolectric.buildActivity(LogoActivity.class).setup();
		AppInitializer.initGame(logo.get());
		LevelManager.getInstance().unlockMap(map);
		for (int i = 1; i <= level; i++) {
			LevelManager.getInstance().unlockSubLevel(map, i);
		}
		PlayerInit.getInstance().maxSpeed = map;
		PlayerInit.getInstance().turboCount = level;
		RaceLauncher.startRaceActivity(logo.get(), GameData.create(LevelType.SINGLE));
		// This takes the intent the launcher started; it is null if none was started, which the
		// next line reports.
		Intent race = shadowOf(logo.get()).getNextStartedActivity();
		assertNotNull("no race started", race);
		logo.pause().stop();
		ActivityController<RaceActivity> controller = Robolectric.buildActivity(RaceActivity.class, race).setup();
		controller.windowFocusChanged(true);
		return new RaceRunner(controller);
	}

	/** the race that this activity's surface set up, null before */
	AbstractRace race() {
		// surfaceReady is set only after the renderer was created and sized on the GL thread, so
		// the play manager is read only once that thread has set the race up.
		return surfaceReady ? GameManager.getInstance().getPlayManager() : null;
	}

	/** lets the main looper run until the condition holds (checked on the main thread), failing after the timeout */
	void runUntil(String what, long timeoutMs, BooleanSupplier condition) {
		// The timeout runs on the real clock; Robolectric's clock moves only as the looper is
		// idled.
		long end = System.currentTimeMillis() + timeoutMs;
		// The condition is read under the frame lock, never in the middle of a frame.
		while (!read(condition::getAsBoolean)) {
			if (failure != null) {
				throw new AssertionError("the GL thread failed", failure);
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			// Each turn moves Robolectric's clock by 10 ms and runs what is due, then picks up any
			// newly shown surface view and lets the GL thread run.
			ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
			showSurfaces();
			Thread.yield();
		}
	}

	/** runUntil with a step of the test's run once a frame: between two frames the step's last answer stands */
	void runUntilEachFrame(String what, long timeoutMs, BooleanSupplier step) {
		// These one-element arrays are cells the lambda can write; -1 makes the first check run
		// the step.
		long[] frame = { -1 };
		boolean[] done = { false };
		runUntil(what, timeoutMs, () -> {
			// The elapsed time serves as the frame's mark: each frame steps it by 100 ms, so an
			// unchanged value means no new frame.
			long now = race().getRaceContext().getElapsed();
			if (now != frame[0]) {
				frame[0] = now;
				done[0] = step.getAsBoolean();
			}
			return done[0];
		});
	}

	/**
	 * what the test reads of the race, read between two frames (conditions too): the game's objects are read whole,
	 * and its shared scratch values (ModelComponent.position's matrix) are not written while a frame uses them
	 */
	<T> T read(Supplier<T> what) {
		synchronized (frame) {
			return what.get();
		}
	}

	/** whether the race was lost to a police arrest (the task's reason, PoliceMovement.showArrest) */
	static boolean arrested() {
		// Calling equals on the literal reads false while no reason is set.
		return "被警察抓住".equals(ReflectionHelpers.getField(SystemManager.getInstance().getTaskSystem(), "reason"));
	}

	/** whether a surface view (the countdown) was shown */
	boolean countdownShown() {
		return shows > 0;
	}

	/** a player's tap on a view: touch down and up (the game's buttons, like ImageButton2, take touches, not clicks) */
	static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		// Down and up share one time and sit at (1, 1), inside any view of at least 2 by 2.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** a player's thumb on the 3D view's left (-1) or right (1) half, or off it (0): the game steers by touch */
	void steer(int side) {
		// A side already held dispatches nothing, so this can be called each frame.
		if (side == held) {
			return;
		}
		if (held != 0) {
			// The up is sent at the held side's x. With the test's 800 by 480 view, x 100 and 700
			// fall in the left and right halves, and y 240 is the middle.
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, held < 0 ? 100 : 700, 240, 0));
		}
		if (side != 0) {
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, side < 0 ? 100 : 700, 240, 0));
		}
		held = side;
	}

	/**
	 * once a frame, the player's thumb steers his car to the road's x, to where it will be against the car half a
	 * second on (the road's x runs from right to left)
	 */
	void steerTo(float x) {
		long now = race().getRaceContext().getElapsed();
		if (now == steeredAt) {
			return;
		}
		steeredAt = now;
		float at = ((ModelComponent) race().getRaceData().playerCar.getComponentByType(ComponentType.MODEL3D))
				.position(new SimpleVector()).x;
		// The car's x in half a second is at + (at - lastX) * 5, five 100 ms frames on. Example: x
		// 0, at 10, lastX 4 gives 40 ahead, so off is -40 and the thumb goes right. Within ±20 it
		// lets go.
		float off = x - at - (at - lastX) * 5;
		lastX = at;
		steer(off > 20 ? -1 : off < -20 ? 1 : 0);
	}

	/** stops the GL thread */
	void stop() {
		stopped = true;
		try {
			// This waits up to 10 s; if interrupted, the interrupt flag is set again for the
			// caller.
			glThread.join(10000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** closes the activity as Android does when it is left, then stops the GL thread */
	void close() {
		try {
			controller.pause().stop().destroy();
		} finally {
			// This runs in finally, so the GL thread stops even if a lifecycle step throws.
			stop();
		}
	}

	private void runGl() {
		try {
			GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(view, "mRenderer");
			// The GL10 and config are null here; the renderer must not use them.
			renderer.onSurfaceCreated(null, null);
			renderer.onSurfaceChanged(null, view.getWidth(), view.getHeight());
			surfaceReady = true;
			Object glThreadManager = ReflectionHelpers.getStaticField(GLSurfaceView.class, "sGLThreadManager");
			// queueEvent still appends to the exited thread's mEventQueue under sGLThreadManager's
			// lock. The queue is copied and cleared under that lock and run outside it, so the
			// main thread never waits for a frame to queue an event.
			ArrayList<Runnable> events = ReflectionHelpers.getField(ReflectionHelpers.getField(view, "mGLThread"), "mEventQueue");
			while (!stopped) {
				List<Runnable> queued;
				synchronized (glThreadManager) {
					queued = new ArrayList<Runnable>(events);
					events.clear();
				}
				// The queued events and the frame run under the frame lock, so the test reads a
				// whole frame or none.
				synchronized (frame) {
					for (Runnable event : queued) {
						event.run();
					}
					((GameController) renderer).resetTimer();
					renderer.onDrawFrame(null);
				}
				// while the countdown (its own thread, on the real clock) is shown, frames come at the real clock's pace
				Thread.sleep(countdown ? 100 : 2);
			}
		} catch (Throwable e) {
			// runUntil rethrows this on its next turn.
			failure = e;
			// the main thread may wait for this thread to handle a message: wake it, the test then fails
			while (!stopped) {
				// This notifies every 50 ms until stop(), since a wait may begin after one notify;
				// an interrupt ends it.
				for (Class<?> lock : new Class<?>[] { AbstractRace.class, GameController.class }) {
					synchronized (lock) {
						lock.notifyAll();
					}
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException interrupted) {
					return;
				}
			}
		}
	}

	/** what Android does for a surface view that is shown: it gets its surface and tells its callbacks */
	private void showSurfaces() {
		// Only the views shown in this pass are kept, so a view hidden and shown again counts as a
		// new show and gets its callbacks again.
		List<SurfaceView> shown = new ArrayList<SurfaceView>();
		for (SurfaceView surface : find(activity.getWindow().getDecorView(), SurfaceView.class, new ArrayList<SurfaceView>())) {
			// The GL view is left out: this runner's GL thread drives it.
			if (!(surface instanceof GLSurfaceView) && surface.isShown()) {
				shown.add(surface);
				if (!surfaces.contains(surface)) {
					shows++;
					SurfaceHolder holder = new DeviceSurface(surface);
					// getDeclaredFields sees only the view's own class, so only its own
					// SurfaceHolder fields are swapped for the bitmap-backed holder.
					for (java.lang.reflect.Field field : surface.getClass().getDeclaredFields()) {
						if (field.getType() == SurfaceHolder.class) {
							ReflectionHelpers.setField(surface, field.getName(), holder);
						}
					}
					// The callbacks are the ones registered through Robolectric's holder.
					for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
						callback.surfaceCreated(holder);
						callback.surfaceChanged(holder, 0, surface.getWidth(), surface.getHeight());
					}
				}
			}
		}
		surfaces.clear();
		surfaces.addAll(shown);
		// The GL thread reads this to pace its frames at 100 ms.
		countdown = !shown.isEmpty();
	}

	/** a shown surface as the device gives it: its canvas draws into a bitmap of the view's size */
	private static final class DeviceSurface implements SurfaceHolder {
		private final SurfaceView view;
		private final Bitmap bitmap;

		DeviceSurface(SurfaceView view) {
			this.view = view;
			// createBitmap throws on a zero width or height, so a view not yet laid out gets 1 by
			// 1.
			this.bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
		}

		/**
		 * Callbacks go to the view's own holder, where showSurfaces reads them.
		 */
		@Override public void addCallback(Callback callback) { view.getHolder().addCallback(callback); }
		@Override public void removeCallback(Callback callback) { view.getHolder().removeCallback(callback); }
		@Override public boolean isCreating() { return false; }
		@Override public void setType(int type) { }
		@Override public void setFixedSize(int width, int height) { }
		@Override public void setSizeFromLayout() { }
		@Override public void setFormat(int format) { }
		@Override public void setKeepScreenOn(boolean screenOn) { }
		/**
		 * Each lock wraps the same bitmap and unlock does nothing, so what was drawn stays there.
		 */
		@Override public Canvas lockCanvas() { return new Canvas(bitmap); }
		@Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
		@Override public void unlockCanvasAndPost(Canvas canvas) { }
		@Override public Rect getSurfaceFrame() { return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()); }
		@Override public Surface getSurface() { return view.getHolder().getSurface(); }
	}

	@SuppressWarnings("unchecked")
	static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
		// This walk is pre-order and includes the root.
		if (type.isInstance(view)) {
			found.add((T) view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				find(((ViewGroup) view).getChildAt(i), type, found);
			}
		}
		return found;
	}
}
