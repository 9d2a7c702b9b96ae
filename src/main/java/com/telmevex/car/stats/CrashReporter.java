/*
 * Sends one crash event to Report.event. reportCrash tags the throwable's kind and refreshes the
 * shared MemoryHelper snapshot. It then adds the OS release, memory figures rounded to whole
 * megabytes, GameSession flags and the current screen. Free system memory and play time are sent
 * as ranges rather than raw numbers.
 */
package com.telmevex.car.stats;

import android.content.Context;
import android.os.Build;
import android.os.Debug;

import com.telmevex.thirdparty.report.Report;
import com.telmevex.thirdparty.report.EventReporter;
import com.telmevex.woo3d.log.MemoryHelper;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Map;

public class CrashReporter {

	// 崩溃统计
	public static void reportCrash(Context ctx, Throwable e) {
		String otherReason = "原因";
		Map values = null;
		// Because instanceof is used, subclasses of these two errors match too; any other
		// throwable is grouped as other. The map from mapOf is added to with put below.
		if (e instanceof OutOfMemoryError) {
			values = EventReporter.mapOf(otherReason, "内存不足");
		} else if (e instanceof NullPointerException) {
			values = EventReporter.mapOf(otherReason, "NullPointer");
		} else {
			values = EventReporter.mapOf(otherReason, "其它");
		}

		// 刷新虚拟机，系统内存数据
		MemoryHelper.createSingleton(ctx);
		// Refresh before reading availableMemMb and memoryClass, so the figures describe the
		// moment of the crash.
		MemoryHelper.getInstance().refresh();

		// 处理内存数据
		String memLimit; // 内存上限
		String memSys; // 系统空闲内存
		String memAppVmAlloc; // app已用内存vm使用
		String memAppNativeAlloc; // app已用内存native使用
		String memAppAlloc; // app已用内存

		String pattern = "####0";
		DecimalFormat format = new DecimalFormat(pattern);
		// "####0" with HALF_UP prints whole megabytes, so 36.5 becomes 37 and 36.4 becomes 36.
		format.setRoundingMode(RoundingMode.HALF_UP); // 格式化（四舍五入）

		memLimit = 	String.valueOf(MemoryHelper.getInstance().memoryClass);
		memLimit = new StringBuilder(memLimit).append("M").toString(); // 内存上限
		
		// The int cast drops any fraction, e.g. 100.9 becomes 100 and lands in "50 - 100M". Values
		// of 10 or less, including zero and negatives, fall through to "<10M".
		int memSysValue = (int) MemoryHelper.getInstance().availableMemMb;
		if (memSysValue > 100) {
			memSys = ">100M";
		} else if (memSysValue > 50 && memSysValue <= 100) {
			memSys = "50 - 100M";
		} else if (memSysValue > 25 && memSysValue <= 50) {
			memSys = "25 - 50M";
		} else if (memSysValue > 10 && memSysValue <= 25) {
			memSys = "10 - 25M";
		} else {
			memSys = "<10M";
		}
		
		float vmAlloc = ((float) Runtime.getRuntime().totalMemory()) / (1024*1024);
		float vmFree = ((float) Runtime.getRuntime().freeMemory()) / (1024*1024);
		// VM used is total minus free, e.g. 48.0 - 12.0 = 36.0, sent as "36M".
		memAppVmAlloc = String.valueOf(format.format(vmAlloc - vmFree)); // app已用内存vm使用
		memAppVmAlloc = new StringBuilder(memAppVmAlloc).append("M").toString();
		
		float nativeHeap = ((float) Debug.getNativeHeapAllocatedSize()) / (1024*1024);
		memAppNativeAlloc = String.valueOf(format.format(nativeHeap)); // app已用内存native使用
		memAppNativeAlloc = new StringBuilder(memAppNativeAlloc).append("M").toString();
		
		// The total is added before rounding, so 36.4 + 20.4 = 56.8 is sent as "57M" even though
		// the parts print as "36M" and "20M".
		memAppAlloc = String.valueOf(format.format(vmAlloc - vmFree + 0 + nativeHeap)) ; // app已用总内存
		memAppAlloc = new StringBuilder(memAppAlloc).append("M").toString();

		values.put("系统", Build.VERSION.RELEASE);// 系统
		values.put("内存上限", memLimit);// 内存上限
		values.put("系统空闲内存", memSys);// 系统空闲内存
		values.put("app已用VM内存", memAppVmAlloc);// app已用VM内存
		values.put("app已用native内存", memAppNativeAlloc);// app已用native内存
		values.put("app已用总内存", memAppAlloc);// app已用总内存

		// GameSession's values are put in as they are, without bucketing.
		values.put("是否为新玩家", GameSession.isNewPlayer);// 是否为新玩家
		values.put("是否为第一场比赛", GameSession.isFirstRace);// 是否为第一场比赛
		values.put("崩溃时所在界面", GameSession.getCurrentScreen());// 崩溃时所在界面

		int playTime;
		// Play time in seconds is cast to int. Each bucket takes values strictly above its lower
		// bound, so 600 seconds reports "5 - 10分钟" and 601 reports "10 - 30分钟".
		playTime = (int) GameSession.getPlayTimeSeconds() * 1;
		String playTimePeriod;
		if (playTime > 60 * 30) {
			playTimePeriod = ">30分钟";
		} else if (playTime > 60 * 10) {
			playTimePeriod = "10 - 30分钟";
		} else if (playTime > 60 * 5) {
			playTimePeriod = "5 - 10分钟";
		} else if (playTime > 60 * 1) {
			playTimePeriod = "1 - 5分钟";
		} else if (playTime > 30) {
			playTimePeriod = "30秒 - 1分钟";
		} else if (playTime > 10) {
			playTimePeriod = "10 - 30秒 ";
		} else {
			playTimePeriod = "<10秒";
		}
		values.put("本次游戏时长", playTimePeriod);// 本次游戏时长

		// All the fields gathered above go out as one event under the crash title.
		Report.event.onEvent(ctx, "游戏崩溃", values);
	}
}
