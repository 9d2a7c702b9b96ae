package com.telmevex.car.view2d.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.MainActivity;
import com.telmevex.car.main.RaceActivity;
import com.telmevex.car.play.data.GameData;
import com.telmevex.car.play.data.LevelType;
import com.telmevex.car.play.item.ItemType;
import com.telmevex.car.util.RaceLauncher;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.moto11.mtkb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** Sharing the race to WeChat from the race's share dialog, and the share reward drawn once a day. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

	private ActivityController<MainActivity> menu;
	private RaceActivity race;

	@Before
	public void startRace() {
		// The race is launched from the menu, so the menu must be resumed first.
		menu = Robolectric.buildActivity(MainActivity.class).create().start().resume();
		RaceLauncher.startRaceActivity(menu.get(), GameData.create(LevelType.SINGLE));
		// The race is built from the intent the menu recorded when it started the race.
		race = Robolectric.buildActivity(RaceActivity.class, shadowOf(menu.get()).getNextStartedActivity()).setup().get();
	}

	/** the menu's end gives back its animation channel (the race never drew a frame, so it holds none) */
	@After
	public void closeMenu() {
		menu.pause().stop().destroy();
	}

	@Test
	public void shareSendsTheMessageToWeChatAndGrantsTheDrawnReward() {
		// A last collection yesterday makes today's share the first of the day, so it draws a
		// reward.
		PlayerInit.getInstance().lastCollectTime = GameUtil.getDaysSinceEpoch() - 1;
		int before = holdings();
		ShareDialog dialog = new ShareDialog(race);

		Dialog reward = share(dialog, "来和我比赛");

		assertTrue(ShadowLog.getLogsForTag("WeChat").get(0).msg.startsWith("request 2 webpage"));
		assertTrue(reward instanceof RewardHintDialog);
		// Holdings grow by exactly the drawn amount.
		assertEquals(before + dialog.gameClient.getRewardAmount(), holdings());
		// The collection time is now today, and that is what stops a second draw.
		assertEquals(GameUtil.getDaysSinceEpoch(), PlayerInit.getInstance().lastCollectTime);

		// once a day: a second share the same day draws nothing
		int afterFirst = holdings();
		assertFalse(share(dialog, "") instanceof RewardHintDialog);
		assertEquals(afterFirst, holdings());
	}

	/** the share dialog as the race's share button shows it, its WeChat button, the message typed into the dialog it opens, and its 分享 button */
	private static Dialog share(ShareDialog dialog, String message) {
		dialog.show();
		// Taken before the click so the check below can tell a newly opened dialog from one
		// already showing.
		Dialog last = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dialog_share_wx).performClick();
		AlertDialog text = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(last, text);
		((EditText) text.findViewById(R.id.wx_share_text)).setText(message);
		// The negative button is the one clicked to send the message.
		text.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Runs the work queued on the main looper, so a reward dialog shown by that work becomes
		// the latest dialog.
		ShadowLooper.idleMainLooper();
		return ShadowDialog.getLatestDialog();
	}

	/** the player's coins and items together: each share reward adds its count to one of them */
	private static int holdings() {
		int total = PlayerInit.getInstance().getHealthValue();
		// Every ItemType counts, so a reward of any item type shows up in the total.
		for (ItemType type : ItemType.values()) {
			total += GameManager.getItemCount(type);
		}
		return total;
	}
}
