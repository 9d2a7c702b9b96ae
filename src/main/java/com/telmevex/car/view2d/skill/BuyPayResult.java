/*
 * Completes a paid item purchase after the payment SDK reports success. It starts from the `flags`
 * value of product 329. When the hidden score is still 0, it triples that value, sets the score to
 * 1 and refreshes the money badge. It then passes the value to `spendCurrency`, charges the cost,
 * grants the items, updates the row count and overlay, saves player data and shows a toast.
 */
package com.telmevex.car.view2d.skill;

import android.widget.Toast;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.MainActivity;
import com.telmevex.car.play.item.data.ItemState;
import com.telmevex.car.play.item.data.PayManager;
import com.telmevex.car.view2d.init2d.BossRegistry;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.thirdparty.pay.PayResult;

class BuyPayResult extends PayResult {
	final ItemBuyDialog dialog;
	private final int cost;
	private final ItemState item;
	private final int count;
	private final ItemViewHolder view;

	BuyPayResult(ItemBuyDialog dialog, int cost, ItemState item,
			int count, ItemViewHolder view) {
		this.dialog = dialog;
		this.cost = cost;
		this.item = item;
		this.count = count;
		this.view = view;
	}

	@Override
	public void onSuccess() {
		MainActivity mainActivity = GameManager.getInstance().getMainActivity();
		// The base reward is the product's `flags`. For example, 10 becomes 30 when the hidden
		// score is 0 at this point.
		int reward = PayManager.getInstance().querySdk(329).flags;
		// 領取首次道具購買獎勵
		if(PlayerInit.getInstance().getHiddenScore() == 0) {
			reward *= 3;
			PlayerInit.getInstance().setHiddenScore(1);
			mainActivity.updateMoneyBadge();
		}
		GameManager.spendCurrency(reward);
		// A negative amount charges the cost computed in `SkillSelectPage.buyItem`. The per-unit
		// price uses integer division, so cost 7 for count 2 records 3 per unit, and count must
		// not be 0.
		GameManager.grantCurrency(-this.cost, null);
		GameManager.grantItem(this.item.getType(), this.count,
				this.cost / this.count);
		this.view.numberText.setText("" + this.item.getCount());
		// `dialog.page` is the page that built the dialog, so its overlay is refreshed rather than
		// any other page's.
		this.dialog.page.refreshOverlay();
		
		// 刷新boss出场顺序
		BossRegistry.writePlayerData(mainActivity);
		
		Toast.makeText(mainActivity, "计费成功", Toast.LENGTH_SHORT).show();
	}
}
