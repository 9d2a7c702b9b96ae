package com.telmevex.car.play.item.data;

import com.telmevex.thirdparty.pay.PayProduct;
import com.telmevex.thirdparty.pay.ProductRegistry;

class PayItemCatalog extends ProductRegistry {
	
	public static final String[] productIds = {
		"30000892552201", "30000892552202", "30000892552202",
		"30000892552203", "30000892552203",
		"30000892552204",
		"30000892552205", "30000892552206", "30000892552207", "30000892552208", "30000892552209",
		"30000892552205", "30000892552210", "30000892552211",
		"30000892552212", "30000892552213", "30000892552214", "30000892552215",
		"30000886896719",
	};
	
	@Override
	protected void initProducts() {
		int failureCode = 5001;
		
		products.put(328, new PayProduct(
				"6000金币", // subject
				productIds[3], // product ID
				failureCode,
				-1,
				600, // price in yuan cent
				6000, // quantity
				6000, "购买6000游戏金币", -1)); // body
		products.put(329, new PayProduct(
				"10000金币", // subject
				productIds[5], // product ID
				failureCode,
				-1,
				1000, // price in yuan cent
				10000, // quantity
				10000, "购买10000游戏金币", -1)); // body
		products.put(330, new PayProduct(
				"15000金币", // subject
				productIds[7], // product ID
				failureCode,
				-1,
				1500, // price in yuan cent
				15000, // quantity
				15000, "购买15000游戏金币", -1)); // body
		products.put(331, new PayProduct(
				"道具礼包", // subject
				productIds[11], // product ID
				failureCode,
				-1,
				1000, // price in yuan cent
				1, // quantity
				0, "购买道具礼包", -1)); // body
		products.put(332, new PayProduct(
				"道具礼盒", // subject
				productIds[12], // product ID
				failureCode,
				-1,
				1600, // price in yuan cent
				1, // quantity
				0, "购买道具礼盒", -1)); // body
		products.put(333, new PayProduct(
				"道具礼箱", // subject
				"", // product ID
				failureCode,
				-1,
				3000, // price in yuan cent
				1, // quantity
				0, "购买道具礼箱", -1)); // body
		products.put(61, new PayProduct(
				"保留卡", // subject
				productIds[4], // product ID
				failureCode,
				-1,
				600, // price in yuan cent
				0, // quantity
				0, "保留卡x10", -1)); // body
		
		products.put(334, new PayProduct(
				"10元礼包", // subject
				productIds[6], // product ID
				failureCode,
				-1,
				1000, // price in yuan cent
				1, // quantity
				0, "10元礼包", -1)); // body
		products.put(335, new PayProduct(
				"10元礼包", // subject
				productIds[6], // product ID
				failureCode,
				-1,
				1000, // price in yuan cent
				1, // quantity
				0, "10元礼包", -1)); // body
		products.put(336, new PayProduct(
				"10元礼包", // subject
				productIds[6], // product ID
				failureCode,
				-1,
				1000, // price in yuan cent
				1, // quantity
				0, "10元礼包", -1)); // body
		products.put(337, new PayProduct(
				"王礼包", // subject
				productIds[8], // product ID
				failureCode,
				-1,
				800, // price in yuan cent
				1, // quantity
				0, "王礼包", -1)); // body
		products.put(338, new PayProduct(
				"维罗礼包", // subject
				productIds[9], // product ID
				failureCode,
				-1,
				1200, // price in yuan cent
				1, // quantity
				0, "维罗礼包", -1)); // body
		products.put(339, new PayProduct(
				"道具礼包", // subject
				productIds[11], // product ID
				failureCode,
				-1,
				1000, // price in yuan cent
				1, // quantity
				0, "购买道具礼包", -1)); // body
		products.put(340, new PayProduct(
				"道具礼盒", // subject
				productIds[12], // product ID
				failureCode,
				-1,
				1600, // price in yuan cent
				1, // quantity
				0, "购买道具礼盒", -1)); // body
		products.put(341, new PayProduct(
				"道具礼箱", // subject
				"", // product ID
				failureCode,
				-1,
				3000, // price in yuan cent
				1, // quantity
				0, "购买道具礼箱", -1)); // body
		products.put(342, new PayProduct(
				"黑骑士礼包", // subject
				productIds[14], // product ID
				failureCode,
				-1,
				1500, // price in yuan cent
				1, // quantity
				0, "黑骑士礼包", -1)); // body
		products.put(343, new PayProduct(
				"全能大礼包", // subject
				"", // product ID
				failureCode,
				-1,
				3000, // price in yuan cent
				1, // quantity
				0, "全能大礼包", -1)); // body
		
		
		products.put(65, new PayProduct(
				"复活玩家", // subject
				productIds[0], // product ID
				failureCode,
				-1,
				200, // price in yuan cent
				1, // quantity
				0, "复活玩家", -1)); // body
		products.put(66, new PayProduct(
				"加时赛加时", // subject
				productIds[0], // product ID
				failureCode,
				-1,
				200, // price in yuan cent
				1, // quantity
				0, "加时赛加时", -1)); // body
		
		products.put(68, new PayProduct(
				"进入黄金赛", // subject
				productIds[1], // product ID
				failureCode,
				-1,
				200, // price in yuan cent
				1, // quantity
				0, "进入黄金赛", -1)); // body
		products.put(67, new PayProduct(
				"翻开所有卡片", // subject
				productIds[2], // product ID
				failureCode,
				-1,
				200, // price in yuan cent
				1, // quantity
				0, "翻开所有卡片", -1)); // body
		
		products.put(405, new PayProduct(
				"新手大礼包", // subject
				productIds[10], // product ID
				failureCode,
				-1,
				10, // price in yuan cent
				1, // quantity
				0, "新手1毛钱大礼包", -1)); // body
		
		products.put(406, new PayProduct(
				"周礼包", // subject
				productIds[18], // product ID
				failureCode,
				-1,
				600, // price in yuan cent
				1, // quantity
				0, "周礼包", -1)); // body
		
		products.put(69, new PayProduct(
				"购买道具", // subject
				productIds[17], // product ID
				failureCode,
				-1,
				100, // price in yuan cent
				1, // quantity
				0, "主动道具1个", -1)); // body
		
		products.put(70, new PayProduct(
				"飞人物升级", // subject
				productIds[13], // product ID
				failureCode,
				-1,
				600, // price in yuan cent
				1, // quantity
				0, "满级AFEI", -1)); // body
		products.put(72, new PayProduct(
				"王人物升级", // subject
				productIds[15], // product ID
				failureCode,
				-1,
				800, // price in yuan cent
				1, // quantity
				0, "满级WANG", -1)); // body
		products.put(71, new PayProduct(
				"维罗人物升级", // subject
				productIds[16], // product ID
				failureCode,
				-1,
				1000, // price in yuan cent
				1, // quantity
				0, "满级WELO", -1)); // body
	}
	
}
