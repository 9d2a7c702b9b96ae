/*
 * Payment callback for the store's gold products. On success it applies the luck reward for the
 * item id given at construction, which StoreScreen passes as 7 or 8, and then shows a success
 * toast.
 */
package com.telmevex.car.view2d.store;

import android.widget.Toast;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.MainActivity;
import com.telmevex.car.view2d.luck.LuckPage;
import com.telmevex.thirdparty.pay.PayResult;

/**
 * 金币商品支付回调
 */
class GoldPurchaseCallback extends PayResult {
    final StoreScreen store;
	private final int itemId;
	
	GoldPurchaseCallback(StoreScreen store, int itemId) {
		this.store = store;
		this.itemId = itemId;
	}

	@Override
	public void onSuccess() {
		MainActivity a = GameManager.getInstance().getMainActivity();
		LuckPage.applyLuckReward(itemId);
		// 成功
		Toast.makeText(a, "计费成功", Toast.LENGTH_SHORT).show();
	}
	
}
