/*
 * Mission reporter that ignores begin, failure and completion calls; Report installs it when
 * started with NONE.
 */
package com.telmevex.thirdparty.report.noop;

import com.telmevex.thirdparty.report.MissionReporter;

public class NoopMission extends MissionReporter {

    @Override
    public void onBegin(String id) {}

    @Override
    public void onFailed(String id, String reason) {}

    @Override
    public void onCompleted(String id) {}

}
