/*
 * Handles a tap on the item pickup popup. If a thunder, defense or micro air vehicle item is
 * pending, it sends a level 0 request for it. In every case it hides the popup, stops its light
 * animation and resets pendingItemType to ENONE, so a later tap sends nothing until a new item is
 * pending.
 */
package com.telmevex.car.view2d.game;

import android.view.View;

import com.telmevex.car.play.item.ItemType;
import com.telmevex.moto11.mtkb.R;

class PickupItemClickListener implements View.OnClickListener {
    final ItemSkillPanel panel;

    PickupItemClickListener(ItemSkillPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        // ENONE and any other type fall through without sending anything.
        switch (this.panel.pendingItemType) {
            case ETHUNDER: 
            case EDEFENSE:
            case EMICRO_AIR_VEHICLE:
                this.panel.sendItemRequest(this.panel.pendingItemType);
                break;
        }

        this.panel.pickupItemLayout.setClickable(false);
        this.panel.pickupItemLayout.setVisibility(View.INVISIBLE);
        this.panel.pickupItemLayout.findViewById(R.id.pickup_item_light).clearAnimation();
        this.panel.pendingItemType = ItemType.ENONE;
    }
}
