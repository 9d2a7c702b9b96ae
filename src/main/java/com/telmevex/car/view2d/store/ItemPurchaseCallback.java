/*
 * Payment callback for store items bought by tag. The price is read from the pay manager when the
 * callback is created and may be tripled on success. The item is then applied with that price and
 * saved, and a currency refresh and toast are posted to the UI thread.
 */
package com.telmevex.car.view2d.store;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.MainActivity;
import com.telmevex.car.play.item.data.PayManager;
import com.telmevex.car.view2d.init2d.BossRegistry;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.thirdparty.pay.PayResult;

class ItemPurchaseCallback extends PayResult {
    final StoreScreen store;
	private int itemId;
	private int price;
	
	public ItemPurchaseCallback(StoreScreen store, int itemId) {
		this.store = store;
		this.itemId = itemId;
		this.price = PayManager.getInstance().querySdk(this.itemId).quantity;
	}

	@Override
	public void onSuccess() {
		MainActivity a = GameManager.getInstance().getMainActivity();
		
		// 三倍修正
		if (PlayerInit.getInstance().getHiddenScore() == 0 &&
				  (this.itemId == 328 ||
				   this.itemId == 329 ||
				   this.itemId == 330)) {
			PlayerInit.getInstance().setHiddenScore(1);
			this.price *= 3;
			store.updateThreeTimesBadge();
		}
		
		// 应用
		PlayerInit.applyItem(a, this.itemId, price);
		
		BossRegistry.writePlayerData(a.getApplicationContext());
		
		// 设置提示
		a.getWindow().getDecorView().post(new PurchaseSuccessToast(this));
	}
	
}
