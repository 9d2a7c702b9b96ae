package com.telmevex.car.view2d.selectcar;

import android.widget.Toast;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.MainActivity;
import com.telmevex.car.play.item.data.ItemDataManager;
import com.telmevex.car.view2d.init2d.ItemManager;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.thirdparty.pay.PayResult;

class PaidCarResult extends PayResult {

    final PayCarCallback owner;
    
    PaidCarResult(PayCarCallback caller) {
    	owner = caller;
    }

    @Override
    public void onPaySuccess() {

        MainActivity activity =  GameManager.getInstance().getMainActivity();
        int price = ItemDataManager.getInstance().querySdk(330).price;
        if ( ItemManager.getInstance().getHiddenScore() == 0) {
			price *= 3;
			ItemManager.getInstance().setHiddenScore(1);
			activity.updateMoneyBadge();
		}
		GameManager.spendCurrency(price);
        GameUtil.updateMoneyAndStarViews(activity);
        SelectCarPage.applyCarUnlock(this.owner.owner, ItemManager.getInstance().selectedCharacterId);
        Toast.makeText(activity, "计费成功", Toast.LENGTH_SHORT).show();
    }
}
