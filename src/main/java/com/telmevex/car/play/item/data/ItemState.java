package com.telmevex.car.play.item.data;

import com.telmevex.car.play.item.ItemType;
import com.telmevex.car.view2d.init2d.PlayerInit;

import java.io.Serializable;

public class ItemState implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final transient int levelValues[] = {};
	private static final transient int levelCosts[] = {};
	
	public transient String label;
	private ItemType BB = ItemType.ENONE;
	public boolean locked = true;	
	private int mNumber = PlayerInit.mask(0);
	private transient int price = PlayerInit.mask(0);	
			
	public void setCount(int num) {
		this.mNumber = PlayerInit.mask(num);
	}
	public void setType(ItemType type) {
		this.BB = type;
	}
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
		return BB + ", lock:" + locked + ", number:" + this.mNumber + ", price:" + price;
	}
	
	public ItemState copy() {
		ItemState state = new ItemState();
		state.BB = this.BB;
		state.locked = this.locked;
		state.mNumber = this.mNumber;
		state.label = this.label;
		state.price = this.price;		
		
		return state;		
	}
	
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
	
	@Override
	public Object clone() {
		return copy();
	}
}
