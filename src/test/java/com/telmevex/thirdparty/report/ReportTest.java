package com.telmevex.thirdparty.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.tendcloud.tenddata.TalkingDataGA;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.MainActivity;
import com.telmevex.car.main.MenuPlayer;
import com.telmevex.thirdparty.report.talking.TalkingSession;
import com.telmevex.woo3d.log.CrashHandler;
import com.telmevex.woo3d.log.CrashListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** The game's analytics reach the TalkingData stand-in, and so does the report of a crash. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

	@Test
	public void gameReportsItsSessionAccountAndRewardsToTalkingData() {
		// The activity is driven through resume so that the "resume MainActivity" line checked
		// below has already been logged.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();

		assertTrue(Report.session instanceof TalkingSession);
		List<String> sent = talkingData();
		assertTrue(sent.toString(), sent.contains("resume MainActivity"));
		// getDeviceId keeps the id in the app's preferences once it is made, so this call returns
		// the same id the game set as its account.
		assertTrue(sent.toString(), sent.contains("account " + TalkingDataGA.getDeviceId(main)));
		assertEquals(TalkingDataGA.getDeviceId(main), AccountReporter.deviceId);

		GameManager.grantCurrency(300, "兑换");
		// onReward takes a double, so the reward of 300 is logged as "300.0".
		assertTrue(talkingData().contains("reward 300.0 for 兑换"));
	}

	/**
	 * The handler the game installs reports the crash through its listener, then shows the report in a dialog
	 * from a thread of its own, whose button ends the game (System.exit): so the test hands the crash to the
	 * listener the handler calls.
	 */
	@Test
	public void crashIsReportedWithItsCauseAndMemoryFigures() {
		MainActivity main = MenuPlayer.start();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		assertTrue(handler instanceof CrashHandler);
		CrashListener listener = ReflectionHelpers.getField(handler, "listener");

		listener.onCrash(main.getApplicationContext(), new NullPointerException("boom"));

		String event = null;
		// There is no break: if the crash is reported more than once, the last matching line is
		// the one checked.
		for (String line : talkingData()) {
			if (line.startsWith("event 游戏崩溃 ")) {
				event = line;
			}
		}
		assertNotNull(talkingData().toString(), event);
		assertTrue(event, event.contains("原因=NullPointer"));
		assertTrue(event, event.contains("崩溃时所在界面=主菜单"));
		assertTrue(event, event.contains("内存上限="));
	}

	/**
	 * The TalkingData classes write each call to the log under the tag "TalkingData"; this reads
	 * their messages back in order.
	 */
	private static List<String> talkingData() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TalkingData")) {
			messages.add(item.msg);
		}
		return messages;
	}
}
