/*
 * Payment callback that, on success, grants one golden race ticket and then moves the held
 * map-selection page to its tools page.
 */
package com.telmevex.car.view2d.widget;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.item.ItemType;
import com.telmevex.thirdparty.pay.PayResult;

/**
 * 黄金门票支付回调
 */
class GoldenTicketPay extends PayResult {
    /**
     * Page given at construction that onSuccess sends to its tools page.
     */
    final SelectMapPage screen;

	GoldenTicketPay(SelectMapPage screen) {
		this.screen = screen;
	}
	
	@Override
	public void onSuccess() {
		//计费成功，增加黄金门票
		GameManager.grantItem(ItemType.EGOLDEN_RACE_TICKET, 1, 0);
		screen.goToToolsPage();
	}

}
