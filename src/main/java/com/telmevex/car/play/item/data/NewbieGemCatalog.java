/*
 * Fills the inherited registry with payable products through addProduct: one newbie pack under id
 * 405, then four gem packs copied index by index from the GemPackOffers arrays.
 */
package com.telmevex.car.play.item.data;

import com.telmevex.thirdparty.pay.PayProduct;
import com.telmevex.thirdparty.pay.ProductRegistry;

class NewbieGemCatalog extends ProductRegistry {
	
	@Override
	protected void initProducts() {
		PayProduct product;
		
		product = new PayProduct();
		product.subject = "新手礼包";
		product.mmCode = "30000722007115";
		product.quantity = 1;
		product.price = 200;
		product.body = "2元一个新手礼包";
		product.failureCode = 5001;
		// NewbieItemCatalog uses this same id 405 and fields, differing only in mmCode and in its
		// gem source.
		addProduct(405, product);
		
		// gem packs are registered under consecutive ids starting at 321
		for (int h = 0; h < 4; h++) {
			product = new PayProduct();
			product.subject = GemPackOffers.gemNames[h];
			product.price = GemPackOffers.gemPrices[h];
			product.quantity = GemPackOffers.gemCounts[h];
			product.mmCode = GemPackOffers.productIds[h];
			product.body = GemPackOffers.gemDescriptions[h];
			product.failureCode = 5001;
			addProduct(321 + h, product);
		}
	}
	
}
