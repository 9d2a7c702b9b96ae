package com.telmevex.car.play.item.data;

import com.telmevex.car.play.item.ItemType;
import com.telmevex.car.view2d.init2d.NumberMask;

import java.io.Serializable;

public class ItemState implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final transient int levelValues[] = {};
	private static final transient int levelCosts[] = {};
	
	public transient String label;
	private ItemType BB = ItemType.ENONE;
	public boolean Mh = true;	
	private int mNumber = NumberMask.mask(0);
	private transient int price = NumberMask.mask(0);	
			
	public void setCount(int num) {
		this.mNumber = NumberMask.mask(num);
	}
	public void setType(ItemType type) {
		this.BB = type;
	}
	public int getValue() {
		return levelValues[BB.ordinal()];
	}	
	public void setLocked(boolean locked) {
		this.Mh = locked;
	}	
	public void setPrice(int price) {
		this.price = NumberMask.mask(price);
	}	
	public int getCost() {
		return levelCosts[BB.ordinal()];
	}
	
	public int getCount() {
		return NumberMask.mask(this.mNumber);
	}
	public ItemType getType() {
		return BB;
	}	
	public String getLabel() {
		return label;
	}
	public int getPrice() {
		return NumberMask.mask(price);
	}
	
	@Override
	public String toString() {
		return BB + ", lock:" + Mh + ", number:" + this.mNumber + ", price:" + price;
	}
	
	public ItemState copy() {
		ItemState state = new ItemState();
		state.BB = this.BB;
		state.Mh = this.Mh;
		state.mNumber = this.mNumber;
		state.label = this.label;
		state.price = this.price;		
		
		return state;		
	}
	
	public void addCount(int count) {
		int c = NumberMask.mask(mNumber);
		c += count;
		c = NumberMask.mask(c);
		mNumber = c;
	}
				
	public void refresh() {		
	}
	
	@Override
	public Object clone() {
		return copy();
	}
}
