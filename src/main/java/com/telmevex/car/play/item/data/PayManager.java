/*
 * Lazily created singleton that pairs the item table with a product catalog. The catalog is chosen
 * from the SDK type that the third-party pay manager reports. getItem and querySdk forward lookups
 * by id to these two.
 */
package com.telmevex.car.play.item.data;

import com.telmevex.thirdparty.pay.ProductRegistry;
import com.telmevex.thirdparty.pay.PayProduct;

public final class PayManager {
	private static PayManager instance;	
	private ItemTable table;	
	private ProductRegistry sdk;
	
	public static PayManager getInstance() {
		if (instance == null) {
			instance = new PayManager();
		}
		return instance;
	}
	
	/**
	 * Returns the raw table entry, an ItemStats, ItemValue or ScaledItemValue for known ids, or
	 * null for unknown ones.
	 */
	public final Object getItem(int id) {
		return table.get(id);
	}
	
	public final PayProduct querySdk(int id) {
		return sdk.getProduct(id);
	}
	
	public final ProductRegistry getSdk() {
		return sdk;
	}
	
	public PayManager() {
		initSdk();
		initTable();
	}
	
	private void initTable() {
		table = new DefaultItemTable();		
	}
		
	private void initSdk() {
		// Two named types and the default case share PayItemCatalog.
		switch (com.telmevex.thirdparty.pay.PayManager.getInstance().getSdkType()) {
			case ALI_MM:
				sdk = new PayItemCatalog();
				break;			
			case ALI:
				sdk = new PayItemCatalog();
				break;
			case MM:
				sdk = new NewbieGemCatalog();
				break;
			case COOEE:
				sdk = new NewbieItemCatalog();
				break;
			case FREE:
				sdk = new PayItemCatalogUnkeyed();
				break;
			case LianTong:
				sdk = new PayItemCatalogCoded();
				break;
			default:
				sdk = new PayItemCatalog();
				break;
		}
	}
}
