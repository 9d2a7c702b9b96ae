/*
 * Drives one race of map 1, level 2 through RaceRunner and opens its pause menu three times to
 * check continue, restart and quit in turn. Each pause goes through the pause helper, which waits
 * for the PAUSE state and hands back the newest dialog. The elapsed race time read after
 * continuing is kept, and a later reading below it is what shows the restart happened. The runner
 * is closed in finally, so a failed wait still releases it.
 */
package com.telmevex.car.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.telmevex.car.main.MainActivity;
import com.telmevex.car.view2d.init2d.PlayerData;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.moto11.mtkb.R;

/** The pause menu of a race (GamePauseDialogBuilder): back pauses, then continue, restart and quit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", instrumentedPackages = RaceRunner.CLOCK)
public class PauseMenuTest {

	@Test
	public void continuesRestartsAndQuitsToTheMenu() {
		RaceRunner runner = RaceRunner.start(1, 2);
		try {
			runner.runUntil("the start", 30000, () -> runner.race() != null && runner.race().getCurrentState() == RaceState.START);
			// Waiting past 5000 ms leaves enough race time for the restart to show as a drop.
			runner.runUntil("some race time", 30000, () -> runner.race().getRaceContext().getElapsed() > 5000);

			Dialog menu = pause(runner);
			// a finger that presses the other steering and slides off it before it lifts changes nothing
			ShadowLooper.idleMainLooper(); // the menu laid out, as it is before a finger reaches it
			// cashTotal is compared with PlayerData.CONTROL_GRAVITY here, and the test presses
			// whichever steering option is not the current one.
			int steering = PlayerInit.getInstance().cashTotal;
			View other = menu.findViewById(steering == PlayerData.CONTROL_GRAVITY
					? R.id.game_pause_touch : R.id.game_pause_gravity);
			// Both touch points are derived from the width, so a zero width would put both of them
			// at the view's corner.
			assertTrue(other.getWidth() > 0);
			other.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, other.getWidth() / 2, other.getHeight() / 2, 0));
			// The finger lifts three widths across, outside the option, so the press ends off it.
			other.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, other.getWidth() * 3, other.getHeight() / 2, 0));
			ShadowLooper.idleMainLooper();
			// The slid-off press must leave the steering setting unchanged.
			assertEquals(steering, PlayerInit.getInstance().cashTotal);
			menu.findViewById(R.id.dialog_game_continue).performClick();
			runner.runUntil("the race going on", 30000, () -> runner.race().getCurrentState() == RaceState.START);
			// A later elapsed time below this value marks the restart.
			long before = runner.race().getRaceContext().getElapsed();
			runner.runUntil("race time going on", 30000, () -> runner.race().getRaceContext().getElapsed() > before);

			menu = pause(runner);
			menu.findViewById(R.id.dialog_game_again).performClick();
			runner.runUntil("the restart", 30000, () -> runner.race().getRaceContext().getElapsed() < before);
			runner.runUntil("the race started again", 30000, () -> runner.race().getCurrentState() == RaceState.START);

			menu = pause(runner);
			menu.findViewById(R.id.dialog_game_exit).performClick();
			Intent[] back = new Intent[1];
			runner.runUntil("the way back to the menu", 30000, () -> {
				// Drains every queued started intent and keeps the last one aimed at MainActivity
				// that carries extras, skipping all others.
				for (Intent next = shadowOf(runner.activity).getNextStartedActivity(); next != null;
						next = shadowOf(runner.activity).getNextStartedActivity()) {
					if (next.getComponent().getClassName().equals(MainActivity.class.getName()) && next.getExtras() != null) {
						back[0] = next;
					}
				}
				return back[0] != null;
			});
			// The main menu is told to open on map selection.
			assertEquals("toSelectMap", back[0].getStringExtra("fromMain"));
			assertTrue(runner.activity.isFinishing());
		} finally {
			runner.close();
		}
	}

	/** the back key during the race: the race pauses and the pause menu shows */
	private static Dialog pause(RaceRunner runner) {
		runner.activity.onBackPressed();
		runner.runUntil("the pause", 30000, () -> runner.race().getCurrentState() == RaceState.PAUSE);
		Dialog menu = ShadowDialog.getLatestDialog();
		assertNotNull(menu);
		assertTrue(menu.isShowing());
		return menu;
	}
}
