/*
 * Runnable that ItemPurchaseCallback posts to the decor view, so it runs on the UI thread after
 * the item has been applied and saved; it refreshes the currency views and then shows the toast.
 */
package com.telmevex.car.view2d.store;

import android.widget.Toast;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.MainActivity;
import com.telmevex.car.view2d.util.GameUtil;

/**
 * 计费成功Toast
 */
class PurchaseSuccessToast implements Runnable {
    final ItemPurchaseCallback payment;
	PurchaseSuccessToast(ItemPurchaseCallback payment) {
		this.payment = payment;
	}
	
	@Override
	public void run() {
		MainActivity a = GameManager.getInstance().getMainActivity();
		
		// 更新金币和奖杯
		GameUtil.refreshCurrencyViews(a);
		
		// 成功
		Toast.makeText(a, "计费成功", Toast.LENGTH_SHORT).show();
	}
}
