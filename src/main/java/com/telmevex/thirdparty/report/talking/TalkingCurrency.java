/*
 * Currency reporter that logs each reward, charge request and charge success, then forwards it to
 * TDGAVirtualCurrency. A charge is reported in two calls sharing one order ID: onChargeRequest
 * first, then onChargeSuccess. The PayProduct argument of onChargeSuccess is not used.
 */
package com.telmevex.thirdparty.report.talking;

import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.telmevex.thirdparty.pay.PayProduct;
import com.telmevex.thirdparty.report.CurrencyReporter;
import com.telmevex.thirdparty.report.log.ReportLog;

public class TalkingCurrency extends CurrencyReporter {

    @Override
    public void onReward(double currencyAmount, String source) {
        ReportLog.debug("report", "------------------------------------");
        ReportLog.debug("report", "由于" + source + ", 获赠虚拟币: " + currencyAmount);
        TDGAVirtualCurrency.onReward(currencyAmount, source);
        ReportLog.debug("report", "------------------------------------");
    }

    @Override
    public void onChargeSuccess(String orderId, PayProduct payProduct) {
        ReportLog.debug("report", "------------------------------------");
        ReportLog.debug("report", "rmb 支付成功, orderId: " + orderId);
        ReportLog.debug("report", "------------------------------------");
        TDGAVirtualCurrency.onChargeSuccess(orderId);
    }

    @Override
    public void onChargeRequest(String orderId, String iapId,
                                double currencyAmount, String currencyType,
                                double virtualCurrencyAmount, String paymentType) {
        // currencyAmount is divided by 100 before it is logged and forwarded, so callers pass it
        // in hundredths: 600 gives 6.0, which is both logged as the price and sent to the SDK.
        double pricePerCent = currencyAmount / 100;

        ReportLog.debug("report", "---------------------------");
        ReportLog.debug("report", "订单：" + orderId);
        ReportLog.debug("report", "请求rmb支付：" + iapId);
        ReportLog.debug("report", "价格：" + pricePerCent);
        ReportLog.debug("report", "购入虚拟币：" + virtualCurrencyAmount);
        ReportLog.debug("report", "支付SDK：" + paymentType);
        ReportLog.debug("report", "---------------------------");

        // Only the divided amount reaches the SDK, and the raw currencyAmount is never logged.
        TDGAVirtualCurrency.onChargeRequest(orderId, iapId, pricePerCent, currencyType, virtualCurrencyAmount, paymentType);
    }

}
