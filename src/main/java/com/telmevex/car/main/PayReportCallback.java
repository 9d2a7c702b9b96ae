package com.telmevex.car.main;

import com.telmevex.thirdparty.pay.PayManager;
import com.telmevex.thirdparty.pay.PayProduct;
import com.telmevex.thirdparty.pay.PayReportListener;
import com.telmevex.thirdparty.pay.PaySdkFactory.PaySdkType;
import com.telmevex.thirdparty.report.OrderIdUtil;
import com.telmevex.thirdparty.report.Report;

// 上报订单
class PayReportCallback implements PayReportListener {

    @Override
    public String reportPayment(PayProduct payProduct) {
        String outTradeNo = OrderIdUtil.create(payProduct.mmCode);
        PaySdkType sdkType = PayManager.getInstance().getSdkType();
        
        Report.pay.reportOrder(outTradeNo, payProduct.subject, payProduct.price, "CNY", payProduct.flags, "" + sdkType);
        
        return outTradeNo;
    }

}
