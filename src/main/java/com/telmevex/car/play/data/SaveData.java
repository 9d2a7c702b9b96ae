/*
 * Serializable save record grouping inventory, gearbox, coin count and race stats; the constructor
 * fills each with a fresh default, so a new save starts with none of them null. Getters pass each
 * field through DebugUtils.checkNotNull before returning it, while setters store whatever they are
 * given.
 */
package com.telmevex.car.play.data;

import com.telmevex.car.play.normalrace.KeyedIntStore;
import com.telmevex.woo3d.log.DebugUtils;

import java.io.Serializable;

public class SaveData implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private int slot;
	private ItemInventory inventory;
	private Gearbox gearbox;
	private CoinCount coinCount;
	private KeyedIntStore raceStats;
	
	public SaveData() {
		inventory = new ItemInventory();
		// The default gearbox is gear 0 with automatic off, and coins start at 0.
		gearbox = new Gearbox(0, false);
		coinCount = new CoinCount(0);
		raceStats = new KeyedIntStore();
	}
	
	public Gearbox getGearbox() {
		DebugUtils.checkNotNull( gearbox );
		return gearbox;
	}

	public void setGearbox(Gearbox gearbox) {
		this.gearbox = gearbox;
	}

	public void setInventory(ItemInventory inventory) {
		this.inventory = inventory;
	}

	public void setCoinCount(CoinCount coinCount) {
		this.coinCount = coinCount;
	}

	public ItemInventory getInventory() {
		DebugUtils.checkNotNull( inventory );
		return inventory;
	}
	
	public CoinCount getCoinCount() {
		DebugUtils.checkNotNull( coinCount );
		return coinCount;
	}
	
	public KeyedIntStore getRaceStats() {
		DebugUtils.checkNotNull( raceStats );
		return raceStats;
	}
	
	public void setRaceStats(KeyedIntStore raceStats) {
		this.raceStats = raceStats;
	}
}
