package com.telmevex.car.main;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.util.ReflectionHelpers;

/**
 * A player at the menu, for the menu tests: starts the game as its launcher does, taps the views
 * that a page shows (by their tags, as the pages route them) and lets the menu run between taps.
 * The host's part: frames come only as the clock moves (the menu's blinking lights run forever), and
 * the menu runs in real time too, as its game loop thread counts the wall clock.
 */
public final class MenuPlayer {

	/**
	 * The MainActivity controller from the last start(), which restart() ends; null until start()
	 * has run.
	 */
	private static ActivityController<MainActivity> shown;

	private MenuPlayer() {
	}

	/**
	 * The game's static state that a run leaves behind (Robolectric keeps it from one test to the next), each
	 * field as a fresh start of the process has it: "class#field" is null, 0 or false, "class#field=value" the value
	 * it is declared with, "class#field=[]" its array emptied. Scratch vectors, tuning constants and the caches of loaded art are left.
	 */
	private static final String[] FRESH = {
		"main.AppInitializer#initDone", "main.AppInitializer#isReady", "main.GameManager#instance", "main.MainActivity#handler",
		"main.RaceActivity#paused", "main.RaceActivity#delayTime=4000", "main.ActivityLifecycleLogger#pauseDepth=1",
		"main.BaseMainPage#pageVisible=true", "main.BaseMainPage#currentAnimation", "main.BaseMainPage#soundEnabled=true",
		"main.BaseMainPage#animationDone", "constants.GameConstants#mInited", "constants.GameConstants#mUserName=",
		"config.GameConfig#instance", "util.ResourceManager#instance", "util.CarUtil#state",
		"stats.GameSession#isNewPlayer", "stats.GameSession#startTime", "stats.GameSession#accTime", "stats.GameSession#isFirstRace",
		"stats.GameSession#currentScreen=none", "scene.level.LevelManager#instance", "scene.Sky#instance", "scene.LoadingView#instance",
		"view2d.util.GameUtil#garageReady", "view2d.util.GameUtil#loadedCount", "view2d.util.GameUtil#rotationIndex",
		"view2d.util.GameUtil#paused", "view2d.util.GameUtil#hasSavedData", "view2d.util.GameUtil#loadedModels=[]",
		"view2d.dialog.GameMessageNotifier#instance", "view2d.dialog.DialogManager#instance", "view2d.luck.LuckPage#needRefresh",
		"view2d.luck.LuckPage#prizeDialogShown", "view2d.game.GameViewManager#instance", "view2d.init2d.PlayerInit#instance",
		"view2d.init2d.PlayerInit#pickedCounts=[]", "view2d.init2d.PlayerData#cheatEnabled", "view2d.init2d.BossRegistry#persons",
		"view2d.init2d.BossRegistry#allBosses", "view2d.init2d.BossRegistry#allCars", "view2d.init2d.BossRegistry#shopItems",
		"view2d.init2d.BossRegistry#saveVersion", "view2d.init2d.BossRegistry#mounts", "view2d.init2d.BossRegistry#modelsLoaded",
		"view2d.init2d.BossRegistry#tutorialDone", "view2d.init2d.BossRegistry#needReload", "view2d.init2d.BossRegistry#switchingActivity",
		"view2d.store.StoreScreen#dialogOpen",
		"play.PlayManager#instance", "play.SystemManager#sInstance", "play.BuffManager#instance", "play.MountManager#instance",
		"play.ParticleManager#instance", "play.PlayerCar#mShowGuideIsWeapon", "play.PlayerCar#mShowGuideProgressing",
		"play.RaceFactory#waypointFormat", "play.components.WaypointComponent#collisionEnabled=true",
		"play.ai.PoliceController#policeChasing", "play.ai.rule.LeadCarFinder#npcModels", "play.goldrace.GoldRaceScene#finished",
		"play.goldrace.GoldRaceScene#difficulty=1", "play.gameobject.Pickable#game", "play.bossfight.BossFightSystem#msInstance",
		"play.TimingRace.TimingCheckpoint#triggered", "play.shoot.BulletManager#mInstance", "play.item.CrossbowItem#shooting",
		"play.item.data.PayManager#instance", "play.item.ItemManager#instance", "play.item.ItemManager#itemEntries",
		"play.item.ItemManager#lockedCount=-1", "play.data.GameConfig#loaded", "play.data.GameInfo#instance",
		"play.data.GameInfo#cameraConfig", "play.data.GameInfo#controlConfig", "play.data.GameInfo#carTable",
		"play.data.GameInfo#personTable", "play.data.UserRecord#instance", "play.data.UserRecord#totalPay",
		"play.reward.RewardManager#instance", "play.normalrace.NormalRaceAiSystem#ruleTriggered",
		"play.character.attribute.CharacterAttriSystem#mInstance", "play.character.skill.CharacterSkillSystem#msInstance",
		"effect.TimedEffect#active", "effect.TimedEffect#startTime", "util.EventPoster#boolEvent", "util.EventPoster#boolFloatEvent",
		"/woo3d.log.MemoryHelper#instance",
		"/woo3d.util.Engine#game", "/woo3d.util.Engine#mainHandler", "/woo3d.util.Engine#camera",
		"/woo3d.config.GameSettings#fullscreen", "/woo3d.config.GameSettings#soundEnabledOnStart=true",
		"/woo3d.platform.PlatformAdapter#instance", "/woo3d.resource.ShaderPool#instance", "/woo3d.audio.ResourceMusicPlayer#instance",
		"/woo3d.audio.MusicPlayer#instance", "/woo3d.audio.SoundPlayer#instance", "/woo3d.sync.DoubleBufferSync#instance",
		"/woo3d.animation.ChannelIdAllocator#usedFlags=[]", "/thirdparty.report.AccountReporter#deviceId",
		"/thirdparty.report.Report#started", "/thirdparty.report.Report#session", "/thirdparty.report.Report#account",
		"/thirdparty.report.Report#currency", "/thirdparty.report.Report#item", "/thirdparty.report.Report#mission",
		"/thirdparty.report.Report#event", "/thirdparty.pay.PayManager#instance", "/thirdparty.pay.PayManager#sdkFactory",
		"/thirdparty.pay.PayManager#callBack" };

	/**
	 * The state of a fresh start of the game's process: the last one's menu loops, messages and crash handler end
	 * with it, its static state is as the process starts it (FRESH), and billing answers unpaid. Each test starts so.
	 */
	public static void freshProcess() {
		// Messages left queued by the last test would otherwise run in this one, on the paused
		// main looper.
		if (Looper.getMainLooper() != null) {
			((ShadowPausedMessageQueue) Shadow.extract(Looper.getMainLooper().getQueue())).reset();
		}
		// Threads are matched by class name and stopped by reflection, so a loop whose class came
		// from another class loader, where instanceof and a cast would fail, is stopped too.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getName().equals(GameLoopThread.class.getName())) {
				ReflectionHelpers.callInstanceMethod(thread, "stopLoop");
			}
		}
		// Drops the crash handler that the last run installed.
		Thread.setDefaultUncaughtExceptionHandler(null);
		channelbilling.ChannelBilling.answerPaidInTests(false);
		for (String entry : FRESH) {
			// The limit of -1 keeps a trailing empty value: "constants.GameConstants#mUserName="
			// splits into three parts with "" last, so the field gets the empty string, not null.
			String[] name = entry.split("[#=]", -1);
			try {
				// A leading "/" puts the class under com.telmevex, any other entry under
				// com.telmevex.car: "/woo3d.util.Engine#game" is com.telmevex.woo3d.util.Engine.
				Field field = Class.forName((name[0].startsWith("/") ? "com.telmevex." + name[0].substring(1) : "com.telmevex.car." + name[0]))
						.getDeclaredField(name[1]);
				field.setAccessible(true);
				Class<?> type = field.getType();
				// With no "=value", a String gets null and any other field gets "0", which the set
				// below makes false, 0, 0L, or null for object fields.
				String value = name.length > 2 ? name[2] : type == String.class ? null : "0";
				// The array is emptied in place, so it stays the same object; a null array is left
				// as it is.
				if ("[]".equals(value)) {
					Object array = field.get(null);
					for (int i = 0; array != null && i < Array.getLength(array); i++) {
						Array.set(array, i, type.getComponentType() == boolean.class ? false
								: type.getComponentType() == int.class ? (Object) 0 : null);
					}
				} else {
					// Only boolean, int, long and String take the value; a field of any other type
					// is set to null.
					field.set(null, type == boolean.class ? (Object) "true".equals(value) : type == int.class ? (Object) Integer.valueOf(value)
							: type == long.class ? (Object) Long.valueOf(value) : type == String.class ? value : null);
				}
			} catch (ReflectiveOperationException e) {
				// An unknown class or field fails the test and names the entry.
				throw new IllegalStateException(entry, e);
			}
		}
	}

	/** a fresh start of the game's process (its static state anew): the save is read from the app's files */
	public static MainActivity start() {
		// Static state must be fresh before the launch reads it.
		freshProcess();
		// Frames then come only as the clock moves, so the endless blinking lights cannot keep the
		// looper busy forever.
		ShadowChoreographer.setPaused(true);
		Context context = RuntimeEnvironment.getApplication();
		// Starts the game as the launcher does.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		ActivityController<LogoActivity> logo = Robolectric.buildActivity(LogoActivity.class, launch).setup();
		// Two seconds of the logo, by which time it has started the next activity.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Intent next = shadowOf(logo.get()).getNextStartedActivity();
		// The logo ends before the main activity is built from the intent it started.
		logo.pause().stop().destroy();
		shown = Robolectric.buildActivity(MainActivity.class, next).setup();
		MainActivity main = shown.get();
		// Gives the menu half a second to come up.
		run(500);
		return main;
	}

	/** the game's process ends (the activity goes as Android ends it) and the game starts again */
	public static MainActivity restart(MainActivity main) {
		// Needs an earlier start(), which set shown.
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
		// At the second start, only one dialog is turned down.
		tapInDialog(com.telmevex.moto11.mtkb.R.id.cancel);
		// Time for the garage to come up.
		run(1200);
		return main;
	}

	/** lets the menu run for ms milliseconds */
	public static void run(long ms) {
		// Each 25 ms step sleeps real time as well as idling the looper, so the game loop thread,
		// which counts the wall clock, moves with it: run(500) is 20 steps. An ms that is not a
		// multiple of 25 rounds up (run(30) runs 50 ms), and ms of 0 or less runs nothing.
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
		// The deadline is on the wall clock, not the looper's clock.
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			// The condition is checked before each step, so one that already holds returns without
			// running anything.
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** taps the shown view with this tag in the activity's window, once the menu's page takes taps (it locks them while it comes up) */
	public static void tap(Activity activity, String tag) {
		// Only views that are shown can be found.
		View view = find(activity.getWindow().getDecorView(), tag);
		assertNotNull("no view shown with tag " + tag, view);
		if (activity instanceof MainActivity) {
			MainActivity main = (MainActivity) activity;
			// The view is found before the wait, and the tap waits only while a page locks taps;
			// with no page, nothing is locked.
			waitFor(() -> main.activePage == null || !main.activePage.clickLocked);
		}
		view.performClick();
		// 300 ms for the page to answer the tap.
		run(300);
	}

	/** the dialog on top: the one shown last that still shows */
	public static Dialog topDialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Newest first; dismissed dialogs are skipped, and the result is null when none shows.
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
		// A hidden view hides its whole subtree.
		if (!view.isShown()) {
			return null;
		}
		// A tag that is not this string never matches.
		if (tag.equals(view.getTag())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			// Depth-first, so the first match in child order wins.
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
