/*
 * Central static registry of the six reporter kinds. start picks one backend from ReportSdkType
 * and fills every public static field with that backend's implementations. Calls to start after a
 * successful first one are ignored because of the started flag. Until start succeeds the public
 * fields stay null, so any use of them before start throws NullPointerException.
 */
package com.telmevex.thirdparty.report;

import android.app.Activity;

import com.telmevex.thirdparty.report.noop.NoopAccount;
import com.telmevex.thirdparty.report.noop.NoopCurrency;
import com.telmevex.thirdparty.report.noop.NoopEvent;
import com.telmevex.thirdparty.report.noop.NoopItem;
import com.telmevex.thirdparty.report.noop.NoopMission;
import com.telmevex.thirdparty.report.noop.NoopSession;
import com.telmevex.thirdparty.report.talking.TalkingAccount;
import com.telmevex.thirdparty.report.talking.TalkingCurrency;
import com.telmevex.thirdparty.report.talking.TalkingEvent;
import com.telmevex.thirdparty.report.talking.TalkingItem;
import com.telmevex.thirdparty.report.talking.TalkingMission;
import com.telmevex.thirdparty.report.talking.TalkingSession;

public final class Report {

	public enum ReportSdkType {

		/** TalkingDataGA 分析SDK */
		TALKING_GAME,

		/** 啥也不干 */
		NONE,
		;
	}
	
    private static boolean started;
    public static SessionReporter session;
    public static AccountReporter account;
    public static CurrencyReporter currency;
    public static ItemReporter item;
    public static MissionReporter mission;
    public static EventReporter event;
    
    
	/**
	 * 开始一个分析SDK会话, 
	 * 只有第一次调用时生效
	 */
    public static void start(Activity activity, ReportSdkType sdkType, String serverId,
    		String accountId) {
    	// The flag is set only after init returns, so if init throws (for example a null type
    	// makes the switch throw NullPointerException) a later start will try again.
    	if (!started) {
    		init(activity, sdkType, serverId, accountId);
    		started = true;
    	}
    }
    
    private static void initTalkingGame(Activity activity, String serverId, String deviceId) {
    	session = new TalkingSession(activity, serverId, deviceId);
    	account = new TalkingAccount();
    	currency = new TalkingCurrency();
    	item = new TalkingItem();
    	mission = new TalkingMission();
    	event = new TalkingEvent();
    }
    
    private static void initNoop() {
    	session = new NoopSession();
    	account = new NoopAccount();
    	currency = new NoopCurrency();
    	item = new NoopItem();
    	mission = new NoopMission();
    	event = new NoopEvent();
    }
    
    private static void init(Activity activity, ReportSdkType type, String serverId, String accountId) {
    	switch (type) {
    	case TALKING_GAME:
    		// accountId goes in as initTalkingGame's deviceId parameter and ends up as
    		// TalkingSession's third argument, while serverId becomes the session's channel.
    		initTalkingGame(activity, serverId, accountId);
    		break;
    	case NONE:
    		initNoop();
    		break;
    	// With only the two constants above, this branch is reached only by an enum value that has
    	// no case here.
    	default:
    		throw new RuntimeException("错误的数据分析SDK类型: " + type);
    	}
    }
}
