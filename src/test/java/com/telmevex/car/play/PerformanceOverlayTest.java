package com.telmevex.car.play;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.telmevex.car.config.GameConfig;
import com.telmevex.car.debug.PerformanceProfilingWindow;
import com.telmevex.car.main.MenuPlayer;
import com.telmevex.moto11.mtkb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The race's performance overlay: with the debug switch hdMode on, the race (map 1, level 2) starts it on its
 * first frame, it shows the race's world, and the race's end closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", instrumentedPackages = RaceRunner.CLOCK)
public class PerformanceOverlayTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void raceShowsItsWorldInTheOverlayFromItsFirstFrameToItsEnd() {
		// GameConfig is one instance shared by every test, so the switch is turned off again in
		// finally.
		ReflectionHelpers.setField(GameConfig.getInstance(), "hdMode", true);
		RaceRunner runner = RaceRunner.start(1, 2);
		try {
			// Robolectric only records the start request, so the service is built from that
			// request by hand below.
			runner.runUntil("the overlay's start", 30000, () -> shadowOf(app).peekNextStartedService() != null);
			// what Android does with the start request: creates the service and hands it the intent
			ServiceController<PerformanceProfilingWindow> service = Robolectric
					.buildService(PerformanceProfilingWindow.class, shadowOf(app).getNextStartedService())
					.create().startCommand(0, 1);
			View window = ReflectionHelpers.getField(service.get(), "view");
			TextView objects = (TextView) window.findViewById(R.id.performance_1);
			String label = app.getString(R.string.total_object3ds);
			// The expected text is the label followed by the value of
			// PerformanceProfilingWindow.world.b().
			runner.runUntil("the world's figures", 10000,
					() -> objects.getText().toString().equals(label + PerformanceProfilingWindow.world.b()));

			runner.close();
			// The race's end sends a second start request, so it is delivered with startId 2,
			// after the first command's 1.
			service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
			assertTrue(shadowOf(service.get()).isStoppedBySelf());
			// Waits until the view is detached before the service is destroyed.
			MenuPlayer.waitFor(() -> !window.isAttachedToWindow());
			service.destroy();
		} finally {
			ReflectionHelpers.setField(GameConfig.getInstance(), "hdMode", false);
			runner.stop();
		}
	}
}
