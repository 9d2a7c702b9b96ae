/*
 * Records the tapped slot as the panel's selectedSlot before opening payment, so the purchase
 * result can find which slot was bought.
 */
package com.telmevex.car.view2d.game;

import android.view.View;

class SlotBuyClickListener implements View.OnClickListener {

    private final ItemSlot slot;
    final ItemSkillPanel panel;

    SlotBuyClickListener(ItemSkillPanel panel, ItemSlot slot) {
        this.panel = panel;
        this.slot = slot;
    }

    @Override
    public void onClick(View view) {
        panel.selectedSlot = slot;
        panel.showPurchaseDialog();
    }
}
