/*
 * Mutable record passed to item onUse methods: who uses the item, who it hits, and flags; items
 * may rewrite source and target while handling it.
 */
package com.telmevex.car.play.item;

import com.telmevex.woo3d.entity.GameEntity;

public class ItemUseEvent {
    public int itemId;
    public ItemType itemType;
    public GameEntity source;
    public GameEntity target;
    public int level;
    public boolean active;
    public PathAware pathAware;
    public float multiplier;	// 1.0f default
    public boolean fromPlayer;		// from player

    /**
     * Leaves source, target and pathAware null and fromPlayer false; id -1 with ENONE marks no
     * item.
     */
    public ItemUseEvent() {
    	this.itemId = -1;
    	this.itemType = ItemType.ENONE;
        this.level = 1;
        this.active = true;
        this.multiplier = 1.0f;
    }

    public ItemUseEvent(ItemType itemType) {
        this.itemType = itemType;
        this.level = 1;
        this.active = true;
        // Uses ItemManager's static table, so initTable must have run; a type with no entry gets
        // -1.
        this.itemId = ItemManager.getItemId(itemType);
        this.multiplier = 1.0f;
    }

    /**
     * Overwrites itemType from itemId; needs the ItemManager singleton created, and an unknown id
     * yields ENONE.
     */
    public ItemType resolveType() {
    	this.itemType = ItemManager.getInstance().getItemType(this.itemId);
    	return this.itemType;
    }
}
