/*
 * Payment callback for an item purchase. On success it hides the bought slot's cost area, sends a
 * level 0 item message and writes player data through deactivateItem, then posts message 3401 to
 * the engine's main handler. It relies on panel.selectedSlot having been set before payment began.
 */
package com.telmevex.car.view2d.game;

import android.view.View;

import com.telmevex.car.play.item.ItemType;
import com.telmevex.thirdparty.pay.PayResult;
import com.telmevex.woo3d.util.Engine;

class PurchaseResultHandler extends PayResult {
	final ItemSkillPanel panel;
	PurchaseResultHandler(ItemSkillPanel panel) {
		super();
		this.panel = panel;
	}
	
    @Override
	public void onSuccess() {

    	panel.selectedSlot.costLayout.setVisibility(View.INVISIBLE);
		ItemType itemType = panel.selectedSlot.itemType;
        panel.deactivateItem(itemType);
		panel.selectedSlot.costLayout.setVisibility(View.INVISIBLE);
		//消息传递
        Engine.mainHandler.sendEmptyMessage(3401);
	}
}
