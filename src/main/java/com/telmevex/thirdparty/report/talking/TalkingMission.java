/*
 * Mission reporter that logs begin, failure and completion, each with its mission id, and forwards
 * it to TDGAMission.
 */
package com.telmevex.thirdparty.report.talking;

import com.tendcloud.tenddata.TDGAMission;
import com.telmevex.thirdparty.report.MissionReporter;
import com.telmevex.thirdparty.report.log.ReportLog;

public class TalkingMission extends MissionReporter {

    @Override
    public void onBegin(String id) {
        // The SDK call comes before the log line here, whereas the other two methods log first.
        TDGAMission.onBegin(id);
        ReportLog.debug("report", "任务开始: " + id);
    }

    @Override
    public void onFailed(String id, String reason) {
        ReportLog.debug("report", "任务失败: " + id + "，原因: " + reason);
        TDGAMission.onFailed(id, reason);
    }

    @Override
    public void onCompleted(String id) {
        ReportLog.debug("report", "任务成功: " + id);
        TDGAMission.onCompleted(id);
    }

}
