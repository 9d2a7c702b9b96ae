/*
 * Holds one purchasable skill row. It stores the item type, kind and enabled flag, the `ItemState`
 * fetched from `GameManager` when it is constructed, and the drawable and string ids that
 * `SkillSelectPage.bindItemView` applies to a row.
 */
package com.telmevex.car.view2d.skill;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.item.ItemType;
import com.telmevex.car.play.item.data.ItemState;
import com.telmevex.moto11.mtkb.R;

class SkillItem {

    protected ItemType itemType;
    protected SkillKind kind;
    /**
     * Chooses `equippedBgId` when true and `detailBgId` when false. `bindItemView` sets it to
     * false for locked items.
     */
    protected boolean enabled;
    protected ItemState state;
    protected int iconId;
    protected int descId;
    protected int detailBgId ;
    protected int equippedBgId;

    protected SkillItem(ItemType type, SkillKind kind, boolean enabled, int infoId, int descId, int imageId) {
        itemType = type;
        this.kind = kind;
        this.enabled = enabled;
        // The state is looked up once, so later count and price reads go through this same object.
        state =  GameManager.getItemData(type);
        iconId = infoId;
        this.descId = descId;
        detailBgId = R.drawable.item_detail_bg;
        equippedBgId = R.drawable.item_equiped;
        extra = imageId;
    }

    /**
     * Set from the constructor's `imageId` argument.
     */
    protected int extra;

}
