/*
 * Confirmation callback for the pay dialog that `SkillSelectPage.buyItem` shows when the balance
 * is too low. On OK it starts payment for product 329 and attaches a `BuyPayResult` that carries
 * the same page, cost, item, count and row. The purchase is applied only in that result's
 * `onSuccess`, and cancelling does nothing.
 */
package com.telmevex.car.view2d.skill;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.MainActivity;
import com.telmevex.car.play.item.data.ItemState;
import com.telmevex.car.view2d.dialog.DialogCallback;
import com.telmevex.thirdparty.pay.PayManager;

class ItemBuyDialog extends DialogCallback {
	/**
	 * Package-visible so `BuyPayResult` can reach the page through `dialog.page`.
	 */
	final SkillSelectPage page;
	private final int cost;
	private final ItemState item;
	private final int count;
	private final ItemViewHolder view;

	ItemBuyDialog(SkillSelectPage page, int cost, ItemState item,
			int count, ItemViewHolder view) {
		this.page = page;
		this.cost = cost;
		this.item = item;
		this.count = count;
		this.view = view;
	}

	@Override
	public void onOk() {
		MainActivity mainActivity = GameManager.getInstance().getMainActivity();
		PayManager.getInstance().payWithResult(mainActivity, 329,
				new BuyPayResult(this, this.cost, this.item, this.count, this.view));
	}

	@Override
	public void onCancel() {
	}
}
