/*
 * Listener for payment starts. It reports the charge with its transaction id and product to the
 * currency report. When GameManager.getExp() is zero or less, it also sends a first-payment
 * statistic. Finally, it lets RewardManager check for a level-up based on the product price.
 */
package com.telmevex.car.main;

import android.content.Context;

import com.telmevex.car.play.reward.RewardManager;
import com.telmevex.car.stats.BaseStats;
import com.telmevex.car.stats.GameSession;
import com.telmevex.car.stats.PurchaseLabels;
import com.telmevex.thirdparty.pay.PayProduct;
import com.telmevex.thirdparty.pay.PayStartListener;
import com.telmevex.thirdparty.report.Report;

class PaymentResultListener implements PayStartListener {
    /**
     * Context used to send the first-payment statistic.
     */
    private final Context appContext;
    
    PaymentResultListener(Context appContext) {
        super();
        this.appContext = appContext;
    }
    
    @Override
    public void onStart(String tid, PayProduct product) {
        Report.currency.onChargeSuccess(tid, product);
        if (GameManager.getExp() <= 0) {
            BaseStats stats = new BaseStats(PurchaseLabels.firstPaymentLabel);
            GameSession.sendReport(appContext, stats);
        }
        RewardManager.getInstance().checkLevelUp(product.price);
    }
    
}
