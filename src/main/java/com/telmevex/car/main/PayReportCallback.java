/*
 * Makes the trade number for a payment from the product's mmCode and reports the charge request
 * before returning it.
 */
package com.telmevex.car.main;

import com.telmevex.thirdparty.pay.PayManager;
import com.telmevex.thirdparty.pay.PayProduct;
import com.telmevex.thirdparty.pay.PayIdProvider;
import com.telmevex.thirdparty.pay.PaySdkFactory.PaySdkType;
import com.telmevex.thirdparty.report.OrderIdUtil;
import com.telmevex.thirdparty.report.Report;

// 上报订单
class PayReportCallback implements PayIdProvider {

    @Override
    public String getPayId(PayProduct payProduct) {
        String outTradeNo = OrderIdUtil.create(payProduct.mmCode);
        PaySdkType sdkType = PayManager.getInstance().getSdkType();
        
        // Sent in CNY with the product's subject, price, flags and the current SDK type as text;
        // the returned number matches the reported one.
        Report.currency.onChargeRequest(outTradeNo, payProduct.subject, payProduct.price, "CNY", payProduct.flags, "" + sdkType);
        
        return outTradeNo;
    }

}
