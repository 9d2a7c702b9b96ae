/*
 * Drives the developer tools through real activities and services under Robolectric. The secret
 * dialer code opens a choice of where the loaders read the game's config: from assets, or from the
 * copy under SD_CARD. The debug menu's cheat buttons change the save, the camera tool keeps typed
 * values in shared preferences, and the memory overlay starts and stops as a service with its own
 * window.
 */
package com.telmevex.car.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.telmevex.car.main.AppInitializer;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.MainActivity;
import com.telmevex.car.main.MenuPlayer;
import com.telmevex.car.main.RaceActivity;
import com.telmevex.car.play.item.ItemType;
import com.telmevex.car.play.shoot.BulletManager;
import com.telmevex.car.scene.level.LevelManager;
import com.telmevex.car.view2d.init2d.BossRegistry;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.moto11.mtkb.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The developer tools: the secret dialer code, the main menu's cheats, the camera tuning tool and the memory
 * overlay (the race's performance overlay: play/PerformanceOverlayTest).
 */
@RunWith(RobolectricTestRunner.class)
public class DebugToolsTest {

	/** where the game's loaders look for the SD card's copy (relative, as on the phone, where it is /sdcard) */
	private static final File SD_CARD = new File("sdcard");

	private final Application app = RuntimeEnvironment.getApplication();

	private ActivityController<MainActivity> menu;

	/**
	 * Runs after every test, passed or failed, so that neither an open menu activity nor the SD
	 * folder a test wrote carries over into the next test.
	 */
	@After
	public void closeMenuAndRemoveSdCard() {
		// Only the cheat test sets menu; in the other tests it stays null.
		if (menu != null) {
			menu.pause().stop().destroy();
		}
		delete(SD_CARD);
	}

	@Test
	public void secretCodeOpensTheSourceChoiceThatTheLoadersFollow() throws IOException {
		Intent code = new Intent("android.provider.Telephony.SECRET_CODE", Uri.parse("android_secret_code://999168"));
		// Resolving the broadcast proves the manifest registers SecretReceiver for this code. The
		// query does not run the receiver, so onReceive is called directly next.
		List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(code, 0);
		assertEquals(SecretReceiver.class.getName(), receivers.get(0).activityInfo.name);
		new SecretReceiver().onReceive(app, code);
		// The shadow application records the receiver's startActivity instead of carrying it out,
		// so the activity is built from that recorded intent.
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(SecretActivity.class.getName(), opened.getComponent().getClassName());
		SecretActivity secret = Robolectric.buildActivity(SecretActivity.class, opened).setup().get();
		AppInitializer.initGame(secret); // the game is up: the loaders below need its static data

		// The place under SD_CARD where the loaders look for the player file once the SD source is
		// chosen.
		File sdPlayer = new File(SD_CARD, "acmestudio/car24/assets/record/player.xml");
		sdPlayer.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(sdPlayer)) {
			out.write("<player><money>777</money></player>".getBytes("UTF-8"));
		}
		((RadioButton) secret.findViewById(R.id.radioSD)).performClick();
		// The money that getHealthValue returns is the 777 written above, which shows the SD
		// choice takes effect at once.
		assertEquals(777, BossRegistry.loadPlayerXml(app).getHealthValue());

		((RadioButton) secret.findViewById(R.id.radioAssert)).performClick();
		assertEquals(5000, BossRegistry.loadPlayerXml(app).getHealthValue());

		// the game's config files laid in that folder, the bullets' with a damage of their own: with "sd" chosen the game
		// starts, and the guide's race too, reading its bullets and its models from it
		for (File file : new File("src/main/assets/record").listFiles()) {
			// REPLACE_EXISTING also overwrites the 777 player file with the bundled one.
			Files.copy(file.toPath(), new File(sdPlayer.getParentFile(), file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		Path bullets = new File(sdPlayer.getParentFile(), "bullet.xml").toPath();
		// Only the SD copy of the bullets gets its damage changed from 10 to 7, so a loaded 7 can
		// only have come from the SD folder.
		Files.write(bullets, new String(Files.readAllBytes(bullets), "UTF-8").replace("<lose_hp>10<", "<lose_hp>7<").getBytes("UTF-8"));
		((RadioButton) secret.findViewById(R.id.radioSD)).performClick();
		MainActivity main = MenuPlayer.start();
		MenuPlayer.tap(main, "selectCar");
		MenuPlayer.tapInDialog(R.id.cancel); // the new-player gift, turned down
		MenuPlayer.tapInDialog(R.id.ok); // the guide's race
		assertEquals(RaceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// The car's first bullet level holds the 7 from the changed SD file, read while the
		// guide's race was being set up.
		assertEquals(7f, BulletManager.getInstance().getCarBulletLevelInfo(0).getLoseHP(), 0);
	}

	@Test
	public void debugMenuCheatsGiveCoinsAndUnlockMapsCarsAndWeapons() {
		menu = Robolectric.buildActivity(MainActivity.class).create().start().resume();
		MainActivity main = menu.get();
		// The page's debug menu is switched on through reflection before its cheat buttons are
		// clicked.
		ReflectionHelpers.callInstanceMethod(main.activePage, "setDebugMenuVisible",
				ClassParameter.from(boolean.class, true));
		int coins = PlayerInit.getInstance().getHealthValue();

		main.findViewById(R.id.debug_add_money).performClick();
		// The coin cheat adds 100000000 to the balance and shows the toast checked next.
		assertEquals(coins + 100000000, PlayerInit.getInstance().getHealthValue());
		assertEquals("获得1亿金币！", ShadowToast.getTextOfLatestToast());

		main.findViewById(R.id.debug_unlock_maps).performClick();
		// Each map that LevelManager defines ends up as one tag in the save, so the two counts
		// match.
		assertEquals(LevelManager.getInstance().getMapDefs().size(), PlayerInit.getInstance().getTags().size());

		main.findViewById(R.id.debug_unlock_items).performClick();
		// Every car in allCars must be bought according to getTrackRecord, every person in persons
		// according to getCarRecord, and the ECLAW item must be unlocked.
		for (int i = 0; i < BossRegistry.allCars.size(); i++) {
			assertTrue(PlayerInit.getInstance().getTrackRecord(i).isBought());
		}
		for (int i = 0; i < BossRegistry.persons.size(); i++) {
			assertTrue(PlayerInit.getInstance().getCarRecord(i).isBought());
		}
		assertFalse(GameManager.getItemData(ItemType.ECLAW).locked);
	}

	@Test
	public void menuCameraSavesTheTypedValuesAndReadsThemBack() {
		MenuCamera camera = Robolectric.buildActivity(MenuCamera.class).setup().get();
		select(camera, R.id.spinner1, 1); // person
		select(camera, R.id.spinner2, 2); // in: pos
		((EditText) camera.findViewById(R.id.edt_x)).setText("1.5");
		((EditText) camera.findViewById(R.id.edt_y)).setText("-2");
		((EditText) camera.findViewById(R.id.edt_z)).setText("30");
		camera.findViewById(R.id.save).performClick();
		((RadioButton) camera.findViewById(R.id.radioYes)).performClick();

		// The keys join the two spinner choices and the axis, as in person_in_pos_x, and
		// camera_debug holds 1 once Yes has been chosen.
		SharedPreferences prefs = app.getSharedPreferences("menuCamera", Context.MODE_PRIVATE);
		assertEquals(1.5f, prefs.getFloat("person_in_pos_x", 0), 0);
		assertEquals(-2f, prefs.getFloat("person_in_pos_y", 0), 0);
		assertEquals(30f, prefs.getFloat("person_in_pos_z", 0), 0);
		assertEquals(1f, prefs.getFloat("camera_debug", 0), 0);

		// A second activity reads everything back from the preferences. The Yes radio is checked
		// again and the same choices show 1.5, while another spinner2 choice, with nothing saved
		// under it, shows 0.0.
		MenuCamera again = Robolectric.buildActivity(MenuCamera.class).setup().get();
		assertTrue(((RadioButton) again.findViewById(R.id.radioYes)).isChecked());
		select(again, R.id.spinner1, 1);
		select(again, R.id.spinner2, 2);
		assertEquals("1.5", ((EditText) again.findViewById(R.id.edt_x)).getText().toString());
		select(again, R.id.spinner2, 1);
		assertEquals("0.0", ((EditText) again.findViewById(R.id.edt_x)).getText().toString());
	}

	@Test
	public void memoryOverlayShowsTheMemoryFiguresUntilClosed() {
		ServiceController<MemProfilingWindow> service = start(MemProfilingWindow.class);
		TextView limit = (TextView) service.get().view.findViewById(R.id.mem_2);
		// Polls until the overlay's mem_2 line begins with the app memory limit text.
		MenuPlayer.waitFor(() -> limit.getText().toString().startsWith(app.getString(R.string.mem_app_limit)));

		close(service);
	}

	/** starts the overlay as DebugService.start2 asks Android to */
	private <T extends DebugService> ServiceController<T> start(Class<T> type) {
		// start2 only asks Android for the service; the intent it sent is taken from the shadow
		// application and delivered as start ID 1.
		DebugService.start2(app, type);
		ServiceController<T> service = Robolectric.buildService(type, shadowOf(app).getNextStartedService())
				.create().startCommand(0, 1);
		assertTrue(service.get().view.isAttachedToWindow());
		return service;
	}

	/** closes the overlay as DebugService.stop asks Android to: its window goes once its thread ends */
	private void close(ServiceController<? extends DebugService> service) {
		// stop sends a second intent, delivered as start ID 2, after which the service must have
		// stopped itself.
		DebugService.stop(app, service.get().getClass());
		service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		// The view is detached only once the service's thread ends, so this waits for that before
		// the service is destroyed.
		MenuPlayer.waitFor(() -> !service.get().view.isAttachedToWindow());
		service.destroy();
	}

	private static void select(MenuCamera camera, int spinner, int position) {
		((Spinner) camera.findViewById(spinner)).setSelection(position);
		// Runs the main looper's pending work so the spinner's new selection reaches the activity
		// before the next step reads the fields.
		ShadowLooper.idleMainLooper();
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		// listFiles returns null for a plain file or a missing path, so the method recurses only
		// into folders that exist and also works when SD_CARD was never made.
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
