/*
 * Maps integer pay ids to PayProduct entries. Adding an id twice keeps the later product, and an
 * unknown id yields null.
 */
package com.telmevex.thirdparty.pay;

import java.util.HashMap;
import java.util.Map;

/**
 * 计费点配置: 道具索引 -> 计费点
 */
public abstract class ProductRegistry {

	protected Map products = new HashMap();

	protected ProductRegistry() {
		// Runs before any subclass field initializer, so initProducts cannot rely on subclass
		// fields.
		initProducts();
	}

	protected abstract void initProducts();

	public void addProduct(int payId, PayProduct product) {
		products.put(Integer.valueOf(payId), product);
	}

	public PayProduct getProduct(int payId) {
		return (PayProduct) products.get(Integer.valueOf(payId));
	}
}
