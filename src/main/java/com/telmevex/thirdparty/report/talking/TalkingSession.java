/*
 * Session reporter for TalkingDataGA: constructing it initializes the SDK, and pause and resume
 * forward Activity lifecycle calls to it.
 */
package com.telmevex.thirdparty.report.talking;

import android.app.Activity;
import android.content.Context;

import com.tendcloud.tenddata.TalkingDataGA;
import com.telmevex.thirdparty.report.SessionReporter;
import com.telmevex.thirdparty.report.log.ReportLog;

public class TalkingSession extends SessionReporter {

    public TalkingSession(Context ctx, String channel, String accountId) {
        ReportLog.info("report", "init talkingGame");
        // The SDK is initialized in the constructor, and Report builds this session before the
        // other Talking reporters, so init runs before any of them can be used.
        TalkingDataGA.init(ctx, channel, accountId);
    }

    @Override
    public void onPause(Activity activity) {
        TalkingDataGA.onPause(activity);
        ReportLog.debug("report", "on pause: ");
    }

    @Override
    public void onResume(Activity activity) {
        TalkingDataGA.onResume(activity);
        ReportLog.debug("report", "on resume: ");
    }

}
