/*
 * Sends one analytics event per race kind, gold or normal, carrying the bucketed average of a
 * timer value sampled once per second. update adds the game timer's value to frameSum once per
 * second and reports after ten seconds. onDestroy reports whatever was gathered if that had not
 * happened yet. A flag kept in the REPORT shared preferences, under a gold or a normal key, stops
 * every later race of that kind from sampling or reporting again.
 */
package com.telmevex.car.play;

import android.content.Context;
import android.content.SharedPreferences;

import com.telmevex.thirdparty.report.Report;
import com.telmevex.thirdparty.report.EventReporter;
import com.telmevex.woo3d.log.DebugUtils;

import java.util.Map;

public class FpsReporter extends RaceSystem {

	// 是否已经上报过
	private boolean reported = false;
	private long elapsedMillis;
	private long elapsedSeconds;
	private int frameSum;
	private boolean isGold;

	public FpsReporter(AbstractRace RaceManager) {
		super(RaceManager.getGameContext());
		reported = loadReported();
		if (RaceManager.getType() == RaceType.GOLD) {
			isGold = true;
		} else {
			isGold = false;
		}
	}

	/**
	 * Buckets a positive average into a tens range. For example, 37 gives tens 3 and 30 - 39, 5
	 * gives 0 - 9, and 123 gives 120 - 129.
	 */
	private String formatRange(int score) {
		DebugUtils.checkTrue(score > 0);

		int tens = score / 10;
		StringBuilder bud = new StringBuilder().append(tens * 10);
		bud.append(" - ").append(tens > 0 ? tens : "").append("9");
		return bud.toString();
	}

	private boolean loadReported() {
		SharedPreferences prefs = getGameContext().getContext().getSharedPreferences("REPORT", Context.MODE_PRIVATE);
		if (isGold) {
			return prefs.getBoolean("FPS_GOLD", false);
		} else {
			return prefs.getBoolean("FPS_NORMAL", false);
		}
	}

	private void reportFps() {
		// The zero check keeps the integer division from failing when less than one second was
		// counted, for example when the race is destroyed after 0.8 s.
		if (!reported && elapsedSeconds != 0) {
			Map flurryMap = EventReporter.mapOf("\u5206\u5e03", formatRange((int) (frameSum / elapsedSeconds)));
			String report = isGold ? "\u9ec4\u91d1\u8d5bFPS" : "\u666e\u901a\u8d5bFPS";
			Report.event.onEvent(getGameContext().getContext(), report, flurryMap);
			reported = true;
			saveReported();
		}
	}

	private void saveReported() {
		SharedPreferences prefs = getGameContext().getContext().getSharedPreferences("REPORT", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		if (isGold) {
			editor.putBoolean("FPS_GOLD", reported);
		} else {
			editor.putBoolean("FPS_NORMAL", reported);
		}
		editor.commit();
	}

	@Override
	public void onDestroy() {
		reportFps();
		super.onDestroy();
	}

	@Override
	public void reset() {
		super.reset();
		elapsedMillis = 0;
		elapsedSeconds = 0;
		frameSum = 0;
		reported = loadReported();
	}

	@Override
	public void update(long delta) {
		if (!reported) {
			elapsedMillis += delta;
			// Milliseconds past the second are dropped, so a second counts only after more than
			// 1000 ms have accumulated. Ten samples summing to 550 report an average of 55, which
			// falls in the 50 - 59 bucket.
			if (elapsedMillis > 1000) {
				elapsedMillis = 0;
				elapsedSeconds += 1;
				frameSum += getGameContext().getTimer().getTimerValue();
			}
			if (elapsedSeconds == 10) {
				// 过去10秒取平均FPS上报
				reportFps();
			}
		}
	}
}
