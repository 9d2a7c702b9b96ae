/*
 * Static session state for analytics: the name of the screen last shown, a play-time stopwatch,
 * two public flags and a progress tier, plus helpers that send events through Report.
 * setCurrentActivity records an activity's simple class name, and getCurrentScreen turns the known
 * names into Chinese labels. startTimer and stopTimer bracket play segments whose nanoseconds add
 * up in accTime, and getPlayTimeSeconds reads that total at any time.
 */
package com.telmevex.car.stats;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.telmevex.car.play.data.GameInfo;
import com.telmevex.car.play.data.LevelInfo;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.thirdparty.report.Report;
import com.telmevex.thirdparty.report.EventReporter;

import java.util.Map;

public class GameSession {

	// 新玩家标识
	public static boolean isNewPlayer = false;

	// 游戏时间统计
	private static long startTime = 0; // 计时起点
	/**
	 * startTime is 0 whenever the stopwatch is stopped; accTime holds the nanoseconds of all
	 * finished segments.
	 */
	private static long accTime = 0; // 上次累计

	// 第一场比赛标识
	public static boolean isFirstRace = false;

	// 当前UI界面
	private static String currentScreen = "none";

	// 获取当前UI界面
	public static String getCurrentScreen() {
		// The label is written back into currentScreen; since no label equals a key, repeated
		// calls return the same value.
		currentScreen = screenLabel(currentScreen);
		return currentScreen;
	}

	// UI状态显示
	private static String describeState(LevelInfo info) {
		String s = info.toString();

		return s;
	}

	// UI界面中文显示
	private static String screenLabel(String screen) {
		String s = screen;

		if (s.equals("MainActivity")) {
			s = "主菜单";
		} else if (s.equals("RaceActivity")) {
			s = "比赛中";
		} else if (s.equals("SelectCar")) {
			s = "选车";
		} else if (s.equals("SelectMap")) {
			s = "选赛道";
		} else if (s.equals("TasksAndTools")) {
			s = "选装备";
		}

		return s;
	}

	// 更新当前界面
	public static void setCurrentActivity(Activity activity) {

		// 更新当前界面
		String tmp = activity.getClass().getName();
		// The greedy pattern removes everything through the last dot, so com.a.MainActivity
		// becomes MainActivity; a nested class keeps its $ part, as in Outer$Inner, and then
		// matches no label.
		tmp = tmp.replaceAll(".*\\.", "");
		currentScreen = tmp;
	}

	// 获取内存上限
	public static void reportMemoryLimit(Context ctx) {
		// 获取内存上限
		ActivityManager am = (ActivityManager) ctx
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Per-app heap limit in megabytes, sent as a string.
		int memLimit = am.getMemoryClass();

		Map map = EventReporter.mapOf("分布", "" + memLimit);
		Report.event.onEvent(ctx.getApplicationContext(), "APP内存上限", map);
	}

	// 上报一项统计
	public static void sendReport(Context ctx, BaseStats stats) {
		stats.send(ctx);
	}

	// 获取车辆当前UI状态
	public static String getCurrentState() {
		return describeState(GameInfo.getInstance().getCameraState().getCamera()); // (车辆)
	}

	// 获取游戏进度
	public static int getTier() {
		int tier = 0;
		if (GameInfo.isUninitialized()) {
			tier = computeSettingTier();
		} else {
			tier = computeBaseTier();
		}

		return tier;
	}

	// 获取累计游戏时间（单位：秒）
	public static float getPlayTimeSeconds() {
		float s = accTime;
		if (startTime > 0) {
			// While a segment runs, its elapsed nanoseconds are added on the fly; for example,
			// accTime of 3e9 plus 2e9 running gives 5.0 seconds.
			s += (System.nanoTime() - startTime);
		}
		s /= 1e9f;

		return s;
	}

	// 开始游戏计时
	public static void startTimer() {
		// Overwrites startTime without adding the running segment to accTime, so calling it twice
		// restarts the current segment.
		startTime = System.nanoTime();
	}

	// 停止游戏计时
	public static void stopTimer() {
		// 累计
		if (startTime > 0) {
			accTime += System.nanoTime() - startTime;
		}

		// Resetting to 0 makes a second stopTimer call add nothing.
		startTime = 0;
	}

	// 最后一个满足的条件决定进度
	private static int computeBaseTier() {
		// Starts at 1 for when no check holds; if only isNotAvailable(0) and isItemOwned(1) hold,
		// the result is 5.
		int tier = 1;
		if (GameUtil.isNotAvailable(0)) {
			tier = 2;
		}
		if (GameUtil.isItemOwned(2)) {
			tier = 3;
		}
		if (GameUtil.isNotAvailable(2)) {
			tier = 4;
		}
		if (GameUtil.isItemOwned(1)) {
			tier = 5;
		}
		if (GameUtil.isNotAvailable(1)) {
			tier = 6;
		}
		if (GameUtil.isItemOwned(3)) {
			tier = 7;
		}
		if (GameUtil.isNotAvailable(3)) {
			tier = 8;
		}

		return tier;
	}

	/**
	 * Used before GameInfo is initialized. It adds 1 when the selected id passes isNotAvailable,
	 * then 5, 3 or 7 for ids 1, 2 and 3, and 1 for any other id. So id 3 with that check true
	 * gives 8, and id 0 with it false gives 1.
	 */
	private static int computeSettingTier() {
		int tier = 0;
		if (GameUtil.isNotAvailable(PlayerInit.getInstance().selectedCharacterId)) {
			tier++;
		}

		switch (PlayerInit.getInstance().selectedCharacterId) {
		case 1:
			tier += 5;
			break;
		case 2:
			tier += 3;
			break;
		case 3:
			tier += 7;
			break;
		case 0:
		default:
			tier++;
			break;
		}
		return tier;
	}
}
