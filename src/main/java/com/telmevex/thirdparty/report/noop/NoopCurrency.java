/*
 * Currency reporter whose three methods all ignore their arguments, installed by Report for the
 * NONE type so reward and charge calls send no data.
 */
package com.telmevex.thirdparty.report.noop;

import com.telmevex.thirdparty.pay.PayProduct;
import com.telmevex.thirdparty.report.CurrencyReporter;

public class NoopCurrency extends CurrencyReporter {

    @Override
    public void onReward(double count, String source) {}

    @Override
    public void onChargeSuccess(String unifyOrderId, PayProduct payProduct) {}

    @Override
    public void onChargeRequest(String unifyOrderId, String orderId,
            double amount, String currencyType, double extraInfo,
            String info) {}

}
