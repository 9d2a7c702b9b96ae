/*
 * Gift dialog used from the character select view: once the base builder reports a purchase, it
 * redraws that view and then saves player data.
 */
package com.telmevex.car.view2d.purchase;

import android.content.Context;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.MainActivity;
import com.telmevex.car.view2d.dialog.GiftDialogBuilder;
import com.telmevex.car.view2d.init2d.BossRegistry;

import java.util.ArrayList;

class PurchaseDialog extends GiftDialogBuilder {
    final CharacterSelectView store;
	PurchaseDialog(CharacterSelectView store, Context context, ArrayList list,
			          int itemId) {
		super(context, list, itemId);
		this.store = store;
	}

	@Override
	public void onPurchased() {
	    MainActivity a = GameManager.getInstance().getMainActivity();
		// 更新角色选择页
		store.refreshAll();
		// The save comes after the refresh, once the view already reflects the purchase.
		BossRegistry.writePlayerData(a);
	}
}
