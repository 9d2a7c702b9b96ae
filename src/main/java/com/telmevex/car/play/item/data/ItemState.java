/*
 * Saved state of one item kind: its type, locked flag, count and price, plus icon lookup by type
 * ordinal. Count and price are stored after PlayerInit.mask and passed through mask again when
 * read or changed. Callers of setCount, getCount, addCount, setPrice and getPrice therefore work
 * in plain numbers while the fields keep the masked form. Label, price and the icon arrays are
 * transient, so serialization keeps only the type, the locked flag and the masked count.
 */
package com.telmevex.car.play.item.data;

import com.telmevex.car.play.item.ItemType;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.moto11.mtkb.R;

import java.io.Serializable;

public class ItemState implements Serializable {
	private static final long serialVersionUID = 1L;
	// icons by ItemType ordinal: small (getValue) and big (getCost); 0 where the game has no picture
	private static final transient int levelValues[] = { 0, R.drawable.game_item_thunder_s, 0, 0,
			R.drawable.game_item_mav_s, R.drawable.game_item_defense_s, R.drawable.game_weapon_crossbow_s,
			R.drawable.game_weapon_claw_s, R.drawable.game_weapon_cobweb_s, R.drawable.game_item_gear_s,
			R.drawable.game_item_armor_s, R.drawable.game_item_nitrogen_intensify_s, 0, 0, 0,
			R.drawable.game_item_gold_tickct_s, R.drawable.game_card_item_keep_s, 0,
			R.drawable.game_weapon_crossbow_fg_s, R.drawable.game_weapon_cobweb_fg_s,
			R.drawable.game_card_rent_a_small, R.drawable.game_card_rent_b_small, R.drawable.game_card_rent_c_small,
			R.drawable.game_card_rent_d_small, R.drawable.game_card_moto_upgrade_a_small,
			R.drawable.game_card_moto_upgrade_b_small, R.drawable.game_card_moto_upgrade_c_small,
			R.drawable.game_card_moto_upgrade_d_small, R.drawable.game_card_hero_upgrade_afei_s,
			R.drawable.game_card_hero_upgrade_wang_s, R.drawable.game_card_hero_upgrade_welo_s };
	private static final transient int levelCosts[] = { 0, R.drawable.game_item_thunder, 0, 0,
			R.drawable.game_item_mav, R.drawable.game_item_defense, R.drawable.game_weapon_crossbow,
			R.drawable.game_weapon_claw, R.drawable.game_weapon_cobweb, R.drawable.game_item_gear_s,
			R.drawable.game_item_armor_s, R.drawable.game_item_nitrogen_intensify_s, 0, 0, 0,
			R.drawable.game_item_gold_tickct, R.drawable.game_card_item_keep_s, 0,
			R.drawable.game_weapon_crossbow_fg_s, R.drawable.game_weapon_cobweb_fg_s,
			R.drawable.game_card_rent_a_small, R.drawable.game_card_rent_b, R.drawable.game_card_rent_c,
			R.drawable.game_card_rent_d_small, R.drawable.game_card_moto_upgrade_a,
			R.drawable.game_card_moto_upgrade_b, R.drawable.game_card_moto_upgrade_c,
			R.drawable.game_card_moto_upgrade_d, R.drawable.game_card_hero_upgrade_afei,
			R.drawable.game_card_hero_upgrade_wang, R.drawable.game_card_hero_upgrade_welo };
	
	/**
	 * Transient, so it comes back null after deserialization until it is set again.
	 */
	public transient String label;
	private ItemType BB = ItemType.ENONE;
	/**
	 * New states start locked.
	 */
	public boolean locked = true;	
	private int mNumber = PlayerInit.mask(0);
	private transient int price = PlayerInit.mask(0);	
			
	public void setCount(int num) {
		this.mNumber = PlayerInit.mask(num);
	}
	public void setType(ItemType type) {
		this.BB = type;
	}
	/**
	 * Indexes by ordinal, so an ordinal past the last array entry throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public int getValue() {
		return levelValues[BB.ordinal()];
	}	
	public void setLocked(boolean locked) {
		this.locked = locked;
	}	
	public void setPrice(int price) {
		this.price = PlayerInit.mask(price);
	}	
	public int getCost() {
		return levelCosts[BB.ordinal()];
	}
	
	public int getCount() {
		return PlayerInit.mask(this.mNumber);
	}
	public ItemType getType() {
		return BB;
	}	
	public String getLabel() {
		return label;
	}
	public int getPrice() {
		return PlayerInit.mask(price);
	}
	
	@Override
	public String toString() {
		// Prints the raw masked count and price, not the values that getCount and getPrice return.
		return BB + ", lock:" + locked + ", number:" + this.mNumber + ", price:" + price;
	}
	
	/**
	 * Copies the masked fields as they are, without masking them again, so the copy reports the
	 * same count and price.
	 */
	public ItemState copy() {
		ItemState state = new ItemState();
		state.BB = this.BB;
		state.locked = this.locked;
		state.mNumber = this.mNumber;
		state.label = this.label;
		state.price = this.price;		
		
		return state;		
	}
	
	/**
	 * Unmasks, adds and masks again: a count of 3 with addCount(-1) stores the masked form of 2.
	 */
	public void addCount(int count) {
		int c = PlayerInit.mask(mNumber);
		c += count;
		c = PlayerInit.mask(c);
		mNumber = c;
	}
				
	public void refresh() {		
	}

	// 存盘前后切换数量的异或状态
	public void toggleEncryption() {
		mNumber = PlayerInit.mask(mNumber);
	}
	
	/**
	 * Delegates to copy rather than to Object.clone.
	 */
	@Override
	public Object clone() {
		return copy();
	}
}
