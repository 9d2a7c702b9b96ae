/*
 * Records a payment-intent stats event for each failed payment and sends it with the stored
 * context.
 */
package com.telmevex.car.main;

import android.content.Context;

import com.telmevex.car.stats.BaseStats;
import com.telmevex.car.stats.GameSession;
import com.telmevex.thirdparty.pay.PayProduct;
import com.telmevex.thirdparty.pay.PayResultInfo;
import com.telmevex.thirdparty.pay.PayFailureListener;

// 记录付费意向事件
class PayResultDialogListener implements PayFailureListener {
    
    private final Context context;

    PayResultDialogListener(Context context) {
        this.context = context;
    }
    
    @Override
    public void onFailure(String outTradeNo, PayProduct payProduct, PayResultInfo payResultInfo) {
        // Either missing value leaves nothing to report, so the failure is dropped without an
        // event.
        if (payProduct == null || payResultInfo == null) {
            return;
        }
        
        // The amount is the price divided by 100, followed by a space; the result's extra field is
        // the second value.
        BaseStats bs = new BaseStats("付费意向", payResultInfo.extra, payProduct.price / 100 + " ");
        GameSession.sendReport(context, bs);
    }

}
