/*
 * Redeems gift codes through the main menu's exchange dialog against a RedeemServer started per
 * test, whose address reaches the game through the redeem.server property. setUp starts the server
 * and then the activity, and tearDown destroys the activity before stopping the server and
 * clearing the property. The tests that redeem go through the redeem helper. It reuses
 * redeemDialog while that dialog is still attached and opens a fresh one from the menu once a
 * success has closed it. It then waits for the page's exchangeHelper to stop requesting, so every
 * assertion runs after the answer has been handled.
 */
package com.telmevex.car.redeem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.MainActivity;
import com.telmevex.car.main.MenuPlayer;
import com.telmevex.car.play.item.ItemType;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.moto11.mtkb.R;

import java.io.File;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import redeemserver.RedeemServer;

/**
 * Redeeming a gift code from the main menu's exchange button against the gift-code server's stand-in,
 * started here on the loopback address and found through the setting redeem.server.
 */
@RunWith(RobolectricTestRunner.class)
public class RedeemDialogTest {

	private RedeemServer server;
	private ActivityController<MainActivity> menu;
	private MainActivity main;
	private AlertDialog redeemDialog;

	@Before
	public void setUp() throws IOException {
		// Port 0 lets the server take a free port, which getPort reads back for the property.
		server = RedeemServer.start(0, new File("stubs/redeemserver/codes.txt"));
		System.setProperty("redeem.server", "http://127.0.0.1:" + server.getPort());
		menu = Robolectric.buildActivity(MainActivity.class).create().start().resume();
		main = menu.get();
	}

	@After
	public void tearDown() {
		// The activity goes first, so no request is still aimed at a server that has stopped.
		menu.pause().stop().destroy();
		server.stop();
		System.clearProperty("redeem.server");
	}

	@Test
	public void goodCodeGrantsItsItemsAndIsUsedUp() {
		int coins = PlayerInit.getInstance().getHealthValue();
		int magnets = GameManager.getItemCount(ItemType.EMAGNET);
		int boosts = GameManager.getItemCount(ItemType.EACCELERATOR);

		Dialog shown = redeem("ITEMPACK");

		// A success closes the input dialog, and the latest dialog is then the reward list.
		assertFalse(redeemDialog.isShowing());
		// ITEMPACK is expected to grant 500 coins, 2 magnets and 3 accelerators.
		assertEquals(coins + 500, PlayerInit.getInstance().getHealthValue());
		assertEquals(magnets + 2, GameManager.getItemCount(ItemType.EMAGNET));
		assertEquals(boosts + 3, GameManager.getItemCount(ItemType.EACCELERATOR));
		View row = shown.findViewById(R.id.exchange_item_2);
		assertEquals(View.VISIBLE, row.getVisibility());
		assertEquals("吸铁石", ((TextView) row.findViewById(R.id.exchange_item_name)).getText().toString());
		assertEquals("2", ((TextView) row.findViewById(R.id.exchange_item_count)).getText().toString());
		// The fourth row stays hidden for this grant.
		assertEquals(View.INVISIBLE, shown.findViewById(R.id.exchange_item_4).getVisibility());

		// the game tells the server the code is used once it is granted
		MenuPlayer.waitFor(() -> "-3".equals(new ExchangeApi().exchange(main.getPackageName(), "1.0", "ITEMPACK")));
		// The same code is refused a second time and the coins stay where the first grant left
		// them.
		redeem("ITEMPACK");
		assertEquals("兑换码已经兑换过了, 请重新输入!", ShadowToast.getTextOfLatestToast());
		assertEquals(coins + 500, PlayerInit.getInstance().getHealthValue());
	}

	@Test
	public void failedRedeemsShowTheirMessageAndKeepTheDialogOpen() {
		redeem("NOSUCH99");
		assertEquals("兑换码不存在, 请重新输入!", ShadowToast.getTextOfLatestToast());
		redeem("OLDGIFT1");
		assertEquals("兑换码已过期", ShadowToast.getTextOfLatestToast());
		// An empty code gets its own message before the server's answers do.
		redeem("");
		assertEquals("兑换码无效, 请重新输入兑换码.", ShadowToast.getTextOfLatestToast());
		// With the server stopped, the next request gets no answer.
		server.stop(); // a server that does not answer
		redeem("GOLD5000");
		assertEquals("网络异常, 请稍候再试", ShadowToast.getTextOfLatestToast());
		// The dialog stays attached after every failure, so all four redeems went through the same
		// dialog.
		assertTrue(redeemDialog.getWindow().getDecorView().isAttachedToWindow());
	}

	@Test
	public void threeWrongTriesLockRedeemingForThirtyMinutes() {
		// Three wrong tries in a row, the last one only five letters long.
		redeem("NOSUCH01");
		redeem("NOSUCH02");
		redeem("short");
		int coins = PlayerInit.getInstance().getHealthValue();

		// A valid code is still refused while the lock lasts.
		redeem("GOLD5000");
		assertEquals("连续输入错误3次, 30分钟后再试!", ShadowToast.getTextOfLatestToast());
		assertEquals(coins, PlayerInit.getInstance().getHealthValue());

		// 31 minutes after the lock began
		long lockStart = main.getSharedPreferences("tries", Context.MODE_PRIVATE).getLong("LastTryTime", -1);
		// Moving LastTryTime back 31 * 60 * 1000 = 1,860,000 ms makes the 30-minute lock look
		// expired.
		main.getSharedPreferences("tries", Context.MODE_PRIVATE).edit()
				.putLong("LastTryTime", lockStart - 31 * 60 * 1000).commit();
		redeem("GOLD5000");
		assertEquals(coins + 5000, PlayerInit.getInstance().getHealthValue());
	}

	@Test
	public void answerListGrantsEachEntryAndNamesUnknownItems() {
		int coins = PlayerInit.getInstance().getHealthValue();

		// The two 1001 entries add 20 + 30 = 50 coins, and 9999 adds no coins but still gets a
		// row.
		RewardDialog.showRewardDialog(main, "[{1001:20},{9999:4},{1001:30}]");

		assertEquals(coins + 50, PlayerInit.getInstance().getHealthValue());
		Dialog shown = ShadowDialog.getLatestDialog();
		assertEquals("不存在", ((TextView) shown.findViewById(R.id.exchange_item_2)
				.findViewById(R.id.exchange_item_name)).getText().toString());
		// The third row shows the second 1001 entry's count.
		assertEquals("X 30", ((TextView) shown.findViewById(R.id.exchange_item_3)
				.findViewById(R.id.exchange_item_name)).getText().toString());

		// the crossbow and the web are whole weapons, not their fragments (1018, 1019)
		int crossbows = GameManager.getItemCount(ItemType.ECROSSBOW);
		int webs = GameManager.getItemCount(ItemType.ECOBWEB);
		// Ids 1009 and 1011 are counted as whole crossbows and webs.
		RewardDialog.showRewardDialog(main, "[{1009:2},{1011:3}]");
		assertEquals(crossbows + 2, GameManager.getItemCount(ItemType.ECROSSBOW));
		assertEquals(webs + 3, GameManager.getItemCount(ItemType.ECOBWEB));
	}

	/**
	 * Types the code into the redeem dialog (opened from the main menu if it is not up) and presses 兑换;
	 * returns the last dialog once the answer has been handled.
	 */
	private Dialog redeem(String code) {
		// Opens a new dialog when none exists yet or a success has closed the last one.
		if (redeemDialog == null || !redeemDialog.getWindow().getDecorView().isAttachedToWindow()) {
			main.getWindow().getDecorView().findViewWithTag("option_exchange").performClick();
			ShadowLooper.idleMainLooper();
			AlertDialog opened = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			// Fails if the menu click brought back the old dialog instead of opening a new one.
			assertNotSame(redeemDialog, opened);
			redeemDialog = opened;
		}
		EditText input = (EditText) shadowOf(redeemDialog).getView();
		input.setText(code);
		redeemDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// exchangeHelper is read by reflection from the active page, and waitFor blocks until its
		// requesting flag drops.
		RedeemDialog owner = ReflectionHelpers.getField(main.activePage, "exchangeHelper");
		MenuPlayer.waitFor(() -> !owner.requesting);
		return ShadowDialog.getLatestDialog();
	}
}
