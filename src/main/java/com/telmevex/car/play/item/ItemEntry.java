package com.telmevex.car.play.item;

// Entry
class ItemEntry {
    ItemType type;
    int id;		// unique id among all items

    /**
     * Stores both values as given; uniqueness of id is not checked here.
     */
    public ItemEntry(ItemType type, int id) {
        this.type = type;
        this.id = id;
    }
}
