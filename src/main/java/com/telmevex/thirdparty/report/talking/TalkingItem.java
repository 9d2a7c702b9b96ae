/*
 * Item reporter that logs each item use or purchase and passes the same values to TDGAItem.
 */
package com.telmevex.thirdparty.report.talking;

import com.tendcloud.tenddata.TDGAItem;
import com.telmevex.thirdparty.report.ItemReporter;
import com.telmevex.thirdparty.report.log.ReportLog;

public class TalkingItem extends ItemReporter {

    @Override
    public void onUse(String itemId, int itemCount) {
        ReportLog.debug("report", "使用道具: " + itemId + ", 个数：" + itemCount);
        TDGAItem.onUse(itemId, itemCount);
    }

    @Override
    public void onPurchase(String itemId, int itemCount, double itemUnitRmb) {
        ReportLog.debug("report", "--------------------");
        ReportLog.debug("report", "购买道具: " + itemId);
        ReportLog.debug("report", "道具数目：" + itemCount);
        ReportLog.debug("report", "道具单价：" + itemUnitRmb);
        ReportLog.debug("report", "--------------------");
        // itemUnitRmb is forwarded unchanged alongside the count, just as it was logged.
        TDGAItem.onPurchase(itemId, itemCount, itemUnitRmb);
    }

}
