/*
 * Success handler for the item-330 payment started by PayCarCallback. It passes the item's price
 * to GameManager.spendCurrency, refreshes the currency views, calls purchaseCar on the page for
 * the selected car and shows a short success toast.
 */
package com.telmevex.car.view2d.selectcar;

import android.widget.Toast;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.MainActivity;
import com.telmevex.car.play.item.data.PayManager;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.thirdparty.pay.PayResult;

class PaidCarResult extends PayResult {

    final PayCarCallback owner;
    
    PaidCarResult(PayCarCallback caller) {
    	owner = caller;
    }

    @Override
    public void onSuccess() {

        MainActivity activity =  GameManager.getInstance().getMainActivity();
        int price = PayManager.getInstance().querySdk(330).price;
        // While the hidden score is 0, the price is tripled and the score is set to 1, so only the
        // first such payment is tripled. For example, a price of 10 is passed as 30 once and as 10
        // after that.
        if ( PlayerInit.getInstance().getHiddenScore() == 0) {
			price *= 3;
			PlayerInit.getInstance().setHiddenScore(1);
			activity.updateMoneyBadge();
		}
		GameManager.spendCurrency(price);
        GameUtil.refreshCurrencyViews(activity);
        this.owner.owner.purchaseCar(PlayerInit.getInstance().selectedCharacterId);
        Toast.makeText(activity, "计费成功", Toast.LENGTH_SHORT).show();
    }
}
