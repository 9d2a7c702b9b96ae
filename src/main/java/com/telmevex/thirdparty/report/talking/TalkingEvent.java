/*
 * Event reporter that hands each event ID and parameter map to TalkingDataGA, then logs every key
 * and value.
 */
package com.telmevex.thirdparty.report.talking;

import android.content.Context;

import com.tendcloud.tenddata.TalkingDataGA;
import com.telmevex.thirdparty.report.EventReporter;
import com.telmevex.thirdparty.report.log.ReportLog;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class TalkingEvent extends EventReporter {

    @Override
    public void onEvent(Context ctx, String eventId, Map map) {
        ReportLog.debug("report", "发生事件：" + eventId);
        TalkingDataGA.onEvent(eventId, map);
        // The map reaches the SDK before this check, so a null map is passed on unchanged. Keys
        // are cast to String, so a non-String key throws ClassCastException after the event was
        // already sent.
        if (map != null) {
            Set entrys = map.entrySet();
            for (Iterator iterator = entrys.iterator(); iterator.hasNext();) {
                Entry entry = (Entry) iterator.next();
                ReportLog.debug("report", "key：" + (String) entry.getKey());
                ReportLog.debug("report", "value：" + entry.getValue());
            }
        }
    }

}
