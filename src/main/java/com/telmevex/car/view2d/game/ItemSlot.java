/*
 * Holds the views and cooldown state for one item button, finding each view by id in the panel's
 * rootView. The constructor needs parent.rootView to be set, and it fills in the icon and count
 * straight away. ItemSkillPanel writes progress and ready as cooldown events arrive and reads
 * ready before allowing use.
 */
package com.telmevex.car.view2d.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.item.ItemType;

class ItemSlot {
    /**
     * Last cooldown percent received. 100 or more means finished.
     */
    int progress;
    boolean ready;
    final ItemSkillPanel parent;
    ItemType itemType;
    RelativeLayout layout;
    ImageView iconView;
    ImageView cooldownView;
    TextView countText;
    RelativeLayout costLayout;
    TextView costText;

    ItemSlot(ItemSkillPanel panel, ItemType itemType, int slotLayoutId, int iconViewId, int cooldownViewId,
            int countTextId, int costLayoutId, int costTextId) {
        this.parent = panel;
        this.itemType = itemType;
        this.layout = ((RelativeLayout) parent.rootView.findViewById(slotLayoutId));
        this.iconView = ((ImageView) parent.rootView.findViewById(iconViewId));
        this.cooldownView = ((ImageView) parent.rootView.findViewById(cooldownViewId));
        this.countText = ((TextView) parent.rootView.findViewById(countTextId));
        this.costLayout = ((RelativeLayout) parent.rootView.findViewById(costLayoutId));
        this.costText = ((TextView) parent.rootView.findViewById(costTextId));
        refreshDisplay();
    }

    private void refreshDisplay() {
        // The icon resource comes from the item data's value for this type.
        this.iconView.setBackgroundResource(GameManager.getItemData(this.itemType).getValue());

        int count = GameManager.getItemCount(this.itemType);
        this.countText.setText(String.valueOf(count));

        // With none held, the icon is unclickable and the cost area shows the numeric cost from
        // the item data. A positive count leaves both as the layout set them.
        if (count <= 0) {
            this.iconView.setClickable(false);
            this.costLayout.setVisibility(View.VISIBLE);
            this.costText.setText(String.valueOf(GameManager.getItemData(this.itemType).getCost()));
        }
    }
}
