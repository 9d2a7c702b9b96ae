/*
 * Holds the first-payment label as a static string, set once in a static initializer.
 */
package com.telmevex.car.stats;

/**
 * 内购标签
 */
public class PurchaseLabels {

	public static String firstPaymentLabel; // 首次付费

	static {
		firstPaymentLabel = "首次付费";
	}
}
