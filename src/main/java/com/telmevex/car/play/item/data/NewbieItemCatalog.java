/*
 * Fills the inherited registry with payable products: a newbie pack at id 405 priced 200 with
 * quantity 1, then four gem packs built from the GemOffers arrays.
 */
package com.telmevex.car.play.item.data;

import com.telmevex.thirdparty.pay.PayProduct;
import com.telmevex.thirdparty.pay.ProductRegistry;

class NewbieItemCatalog extends ProductRegistry {
	
	@Override
	protected void initProducts() {
		PayProduct product;
		
		product = new PayProduct();
		product.subject = "新手礼包";
		product.mmCode = "U56";
		product.quantity = 1;
		product.price = 200;
		product.body = "2元一个新手礼包";
		product.failureCode = 5001;
		addProduct(405, product);
		
		// gem packs are registered under consecutive ids starting at 321
		for (int h = 0; h < 4; h++) {
			product = new PayProduct();
			product.subject = GemOffers.gemNames[h];
			product.price = GemOffers.gemPrices[h];
			product.quantity = GemOffers.gemCounts[h];
			product.mmCode = GemOffers.gemProductIds[h];
			product.body = GemOffers.gemDescriptions[h];
			product.failureCode = 5001;
			// Index 2 gives id 323, price 1500 and quantity 160, so its body reads 15元/160个钻石.
			addProduct(321 + h, product);
		}
	}
	
}
