/*
 * Serializable wrapper for a coin total, fixed at construction with no setter.
 */
package com.telmevex.car.play.data;

import java.io.Serializable;

public class CoinCount implements Serializable {
	private int coins;
	
	public CoinCount(int coins) {
		this.coins = coins;
	}
	
	public int getCoins() {
		return coins;
	}
}
