package com.telmevex.car.main;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import com.telmevex.car.view2d.dialog.DialogManager;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.car.view2d.store.StoreScreen;

/**
 * A player at the menu, for the menu tests: starts the game as its launcher does, taps the views
 * that a page shows (by their tags, as the pages route them) and lets the menu run between taps.
 * The host's part: frames come only as the clock moves (the menu's blinking lights run forever), and
 * the menu runs in real time too, as its game loop thread counts the wall clock.
 */
public final class MenuPlayer {

	private static ActivityController<MainActivity> shown;

	private MenuPlayer() {
	}

	/** a fresh start of the game's process (its static state anew): the save is read from the app's files */
	public static MainActivity start() {
		ShadowChoreographer.setPaused(true);
		ReflectionHelpers.setStaticField(AppInitializer.class, "initDone", false);
		ReflectionHelpers.setStaticField(AppInitializer.class, "isReady", false);
		PlayerInit.reset();
		ReflectionHelpers.setStaticField(DialogManager.class, "instance", null);
		StoreScreen.dialogOpen = false;
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		ActivityController<LogoActivity> logo = Robolectric.buildActivity(LogoActivity.class, launch).setup();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Intent next = shadowOf(logo.get()).getNextStartedActivity();
		logo.pause().stop().destroy();
		shown = Robolectric.buildActivity(MainActivity.class, next).setup();
		MainActivity main = shown.get();
		run(500);
		return main;
	}

	/** the game's process ends (the activity goes as Android ends it) and the game starts again */
	public static MainActivity restart(MainActivity main) {
		shown.pause().stop().destroy();
		return start();
	}

	/**
	 * A player who has started before: at the first start the new-player gift and the guide are turned
	 * down, then the game starts again and the player is at the garage.
	 */
	public static MainActivity returningPlayerAtGarage() {
		MainActivity main = start();
		tap(main, "selectCar");
		tapInDialog(com.telmevex.moto11.mtkb.R.id.cancel);
		tapInDialog(com.telmevex.moto11.mtkb.R.id.cancel);
		main = restart(main);
		tap(main, "selectCar");
		tapInDialog(com.telmevex.moto11.mtkb.R.id.cancel);
		run(1200);
		return main;
	}

	/** lets the menu run for ms milliseconds */
	public static void run(long ms) {
		for (long t = 0; t < ms; t += 25) {
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
		}
	}

	/** lets the main looper run until the condition holds (work going on in threads of its own), failing after 10 s */
	public static void waitFor(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** taps the shown view with this tag in the activity's window */
	public static void tap(Activity activity, String tag) {
		View view = find(activity.getWindow().getDecorView(), tag);
		assertNotNull("no view shown with tag " + tag, view);
		view.performClick();
		run(300);
	}

	/** the dialog on top: the one shown last that still shows */
	public static Dialog topDialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing()) {
				return shown.get(i);
			}
		}
		return null;
	}

	/** taps the view with this id in the dialog on top */
	public static void tapInDialog(int id) {
		Dialog dialog = topDialog();
		assertNotNull("no dialog", dialog);
		View view = dialog.findViewById(id);
		assertNotNull("no view in the dialog", view);
		view.performClick();
		run(300);
	}

	static View find(View view, String tag) {
		if (!view.isShown()) {
			return null;
		}
		if (tag.equals(view.getTag())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), tag);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
