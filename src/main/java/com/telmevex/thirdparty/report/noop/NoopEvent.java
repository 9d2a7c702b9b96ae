/*
 * Event reporter that ignores every event, installed by Report for the NONE type.
 */
package com.telmevex.thirdparty.report.noop;

import android.content.Context;

import com.telmevex.thirdparty.report.EventReporter;

import java.util.Map;

public class NoopEvent extends EventReporter {

    @Override
    public void onEvent(Context ctx, String eventId, Map map) {}

}
