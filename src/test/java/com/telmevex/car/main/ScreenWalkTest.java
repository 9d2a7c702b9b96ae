/*
 * Walks a new player from the first menu screen to the garage on a 740x360 dp landscape phone,
 * using only taps, and checks each screen's controls on the way. touch waits until the active page
 * no longer locks clicks, then sends a down and an up event at the view's centre through its root
 * view, so the framework's own hit-testing picks the target. assertControlsUsable walks the view
 * tree with checkControls, which uses reachedAt to repeat that hit-testing at each control's
 * centre. isInside accepts a child of the control as the receiver. MenuPlayer supplies the
 * activity, the top dialog and looper time, and the @After hook stops the GL threads the menu
 * started.
 */
package com.telmevex.car.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.telmevex.car.view2d.dialog.GuideDialog;
import com.telmevex.car.view2d.dialog.NewPlayerDialog;
import com.telmevex.moto11.mtkb.R;

/**
 * A player's first way in on a phone of 360x740 dp held landscape: from the first screen by touch to the garage
 * (the options opened and folded, Start, then turning down the new-player gift and the guide). On each screen, each control shown takes room,
 * lies on the screen and gets a touch at its middle (no other control lies over it); the way on is taken by such
 * touches, as a finger gives them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w740dp-h360dp-land-xxhdpi")
public class ScreenWalkTest {

	@Test
	public void aNewPlayerReachesTheGarageByTouch() {
		// The menu has to draw its frames before any of its views have a size and a place.
		MainActivity main = MenuPlayer.start();
		GameStartTest.drawFrames(main, 1000);
		// the options panel lies below the screen's edge till its tab lifts it in
		touch(MenuPlayer.find(main.getWindow().getDecorView(), "setinterface_spread"));
		assertControlsUsable(main.getWindow().getDecorView());
		// The order matters: the first tap on begin_btn only folds the panel, and only the second
		// starts the game.
		touch(main.findViewById(R.id.begin_btn)); // folds the panel
		touch(main.findViewById(R.id.begin_btn));
		// The new-player gift has to come first and the guide second, so each cancel is tapped on
		// the dialog that is on top at that moment.
		assertEquals(NewPlayerDialog.class, MenuPlayer.topDialog().getClass());
		assertControlsUsable(MenuPlayer.topDialog().getWindow().getDecorView());
		touch(MenuPlayer.topDialog().findViewById(R.id.cancel));

		assertEquals(GuideDialog.class, MenuPlayer.topDialog().getClass());
		assertControlsUsable(MenuPlayer.topDialog().getWindow().getDecorView());
		touch(MenuPlayer.topDialog().findViewById(R.id.cancel));

		// The 1200 ms let the page change finish before the asserts read currentPage and the
		// dialog stack.
		MenuPlayer.run(1200);
		assertEquals(null, MenuPlayer.topDialog());
		assertEquals(PageType.PAGE_SELECT_CAR, main.currentPage);
		assertControlsUsable(main.getWindow().getDecorView());
	}

	@After
	public void stopGlThreads() throws InterruptedException {
		new GameStartTest().stopGlThreads();
	}

	/** a finger's tap at the middle of the view, once the menu's page takes taps */
	private static void touch(View view) {
		assertNotNull(view);
		MainActivity main = GameManager.getInstance().getMainActivity();
		// Sending the tap while the page holds clickLocked would test the lock rather than the
		// control, so the wait goes on until no page is active or the lock is cleared.
		MenuPlayer.waitFor(() -> main.activePage == null || !main.activePage.clickLocked);
		Rect place = placeInWindow(view);
		// Float centres keep half pixels: a place of (100,200)-(301,260) gives 200.5, 230.0.
		float x = place.exactCenterX();
		float y = place.exactCenterY();
		long down = SystemClock.uptimeMillis();
		View window = view.getRootView();
		// The coordinates come from placeInWindow, so they are in the root view's own space.
		window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Only 50 ms pass between down and up, well under the platform's long-press timeout, so
		// this counts as a tap.
		MenuPlayer.run(50);
		window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		// The 300 ms let click handlers and any page transition they start run before the next
		// check.
		MenuPlayer.run(300);
	}

	/** each control shown in the window takes room, lies in the window, which fits the screen, and is what a touch at its middle reaches */
	private static void assertControlsUsable(View window) {
		// The screen is measured in pixels: at xxhdpi, 740x360 dp becomes 2220x1080 px.
		Rect screen = new Rect(0, 0, window.getResources().getDisplayMetrics().widthPixels,
				window.getResources().getDisplayMetrics().heightPixels);
		assertTrue("the window is larger than the screen", window.getWidth() <= screen.width() && window.getHeight() <= screen.height());
		checkControls(window, window);
	}

	private static void checkControls(View window, View view) {
		// A hidden view cuts off its whole subtree, children included.
		if (!view.isShown()) {
			return;
		}
		// A clickable view with nothing to show is not checked itself, but its children are still
		// walked below.
		if (view.isClickable() && showsSomething(view)) {
			String name = describe(view);
			Rect place = placeInWindow(view);
			assertTrue(name + " is 0 px", place.width() > 0 && place.height() > 0);
			assertTrue(name + " " + place + " is off the screen",
					place.left >= 0 && place.top >= 0 && place.right <= window.getWidth() && place.bottom <= window.getHeight());
			View reached = reachedAt(window, place.centerX(), place.centerY());
			// A touch that lands on a clickable child of the control still reaches the control's
			// subtree, so it passes.
			assertTrue(name + " is covered by " + (reached == null ? "nothing that takes a touch" : describe(reached)),
					reached != null && (reached == view || isInside(reached, view)));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				checkControls(window, ((ViewGroup) view).getChildAt(i));
			}
		}
	}

	/** the view that a touch at (x, y) reaches, as ViewGroups hand it on: the top-most shown child under it first, a clickable view keeps it */
	private static View reachedAt(View view, int x, int y) {
		// Every view's place is in window coordinates, so (x, y) needs no offset on the way down.
		if (!view.isShown() || !placeInWindow(view).contains(x, y)) {
			return null;
		}
		if (view instanceof ViewGroup) {
			// Children are tried from last to first, because later children draw on top of earlier
			// ones.
			for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
				View reached = reachedAt(((ViewGroup) view).getChildAt(i), x, y);
				if (reached != null) {
					return reached;
				}
			}
		}
		// A non-clickable view returns null, so the search falls back to its parent and the
		// parent's earlier siblings.
		return view.isClickable() ? view : null;
	}

	/** whether the view or a view in it has a picture or a word to show: an empty button (one its page has not filled) is none to see */
	private static boolean showsSomething(View view) {
		if (!view.isShown()) {
			return false;
		}
		// && binds tighter than ||, so this has three alternatives: a background, an ImageView
		// with a drawable, or a TextView with text.
		if (view.getBackground() != null || view instanceof ImageView && ((ImageView) view).getDrawable() != null
				|| view instanceof TextView && ((TextView) view).getText().length() > 0) {
			return true;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (showsSomething(((ViewGroup) view).getChildAt(i))) {
				return true;
			}
		}
		return false;
	}

	private static Rect placeInWindow(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
	}

	private static boolean isInside(View view, View group) {
		// The walk stops at the first parent that is not a View, such as the window's root.
		for (View parent = view; parent != null; parent = parent.getParent() instanceof View ? (View) parent.getParent() : null) {
			if (parent == group) {
				return true;
			}
		}
		return false;
	}

	private static String describe(View view) {
		String name = view.getClass().getSimpleName();
		// Views without an id (the value -1) skip the resource-name lookup, which needs a real id.
		if (view.getId() > 0) {
			name += " " + view.getResources().getResourceEntryName(view.getId());
		}
		return view.getTag() != null ? name + " tagged " + view.getTag() : name;
	}
}
