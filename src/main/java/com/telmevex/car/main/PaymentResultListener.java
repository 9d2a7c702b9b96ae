package com.telmevex.car.main;

import android.content.Context;

import com.telmevex.car.play.reward.RewardManager;
import com.telmevex.car.stats.BaseStats;
import com.telmevex.car.stats.GameSession;
import com.telmevex.car.stats.PurchaseLabels;
import com.telmevex.thirdparty.pay.PayProduct;
import com.telmevex.thirdparty.pay.PayResultCallback;
import com.telmevex.thirdparty.report.Report;

class PaymentResultListener implements PayResultCallback {
    private final Context appContext;
    
    PaymentResultListener(Context appContext) {
        super();
        this.appContext = appContext;
    }
    
    @Override
    public void onPayResult(String tid, PayProduct product) {
        Report.Payment.onPayResult(tid, product);
        if (GameManager.getExp() <= 0) {
            BaseStats stats = new BaseStats(PurchaseLabels.firstPaymentLabel);
            GameSession.sendReport(appContext, stats);
        }
        RewardManager.getInstance().checkLevelUp(product.price);
    }
    
}
