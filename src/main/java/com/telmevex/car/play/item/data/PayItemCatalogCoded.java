package com.telmevex.car.play.item.data;

import com.telmevex.thirdparty.pay.PayProduct;
import com.telmevex.thirdparty.pay.ProductRegistry;

class PayItemCatalogCoded extends ProductRegistry {
	
	@Override
	protected void initProducts() {
		int failureCode = 5001;
		
		products.put(328, new PayProduct("6000金币", "004", // product ID
				failureCode, -1,
				600, // price in yuan cent
				6000, // quantity
				6000, "购买6000游戏金币", -1)); // body
		products.put(329, new PayProduct("10000金币", "006", // product ID
				failureCode, -1,
				1000, // price in yuan cent
				10000, // quantity
				10000, "购买10000游戏金币", -1)); // body
		products.put(330, new PayProduct("15000金币", "008", // product ID
				failureCode, -1,
				1500, // price in yuan cent
				15000, // quantity
				15000, "购买15000游戏金币", -1)); // body
		products.put(331, new PayProduct("道具礼包", "019", // product ID
				failureCode, -1,
				1000, // price in yuan cent
				1, // quantity
				0, "道具礼包", -1)); // body
		products.put(332, new PayProduct("道具礼盒", "020", // product ID
				failureCode, -1,
				1600, // price in yuan cent
				1, // quantity
				0, "道具礼盒", -1)); // body
		products.put(333, new PayProduct("道具礼箱", "", // product ID
				6002, -1,
				3000, // price in yuan cent
				1, // quantity
				0, "道具礼箱", -1)); // body
		products.put(61, new PayProduct("保留卡", "", // product ID
				failureCode, -1,
				600, // price in yuan cent
				10, // quantity
				0, "保留卡x10", -1)); // body
		
		products.put(334, new PayProduct("热销礼包", "007", // product ID
				failureCode, -1,
				1000, // price in yuan cent
				1, // quantity
				0, "10元热销礼包", -1)); // body
		products.put(335, new PayProduct("热销礼包", "007", // product ID
				failureCode, -1,
				1000, // price in yuan cent
				1, // quantity
				0, "10元热销礼包", -1)); // body
		products.put(336, new PayProduct("热销礼包", "007", // product ID
				failureCode, -1,
				1000, // price in yuan cent
				1, // quantity
				0, "10元热销礼包", -1)); // body
		products.put(337, new PayProduct("王礼包", "017", // product ID
				failureCode, -1,
				800, // price in yuan cent
				1, // quantity
				0, "王礼包", -1)); // body
		products.put(338, new PayProduct("维罗礼包", "018", // product ID
				failureCode, -1,
				1200, // price in yuan cent
				1, // quantity
				0, "维罗礼包", -1)); // body
		products.put(339, new PayProduct("道具礼包", "019", // product ID
				failureCode, -1,
				1000, // price in yuan cent
				1, // quantity
				0, "道具礼包", -1)); // body
		products.put(340, new PayProduct("道具礼盒", "020", // product ID
				failureCode, -1,
				1600, // price in yuan cent
				1, // quantity
				0, "道具礼盒", -1)); // body
		products.put(341, new PayProduct("道具礼箱", "", // product ID
				6002, -1,
				3000, // price in yuan cent
				1, // quantity
				0, "道具礼箱", -1)); // body
		products.put(342, new PayProduct("黑骑士礼包", "022", // product ID
				failureCode, -1,
				1500, // price in yuan cent
				1, // quantity
				0, "黑骑士礼包", -1)); // body
		products.put(343, new PayProduct("全能大礼包", "", // product ID
				6002, -1,
				3000, // price in yuan cent
				1, // quantity
				0, "全能大礼包", -1)); // body
		
		products.put(65, new PayProduct("复活", "001",
				failureCode, -1, 200, 1, 0, "复活", -1));
		products.put(66, new PayProduct("加时赛加时", "001",
				failureCode, -1, 200, 1, 0, "复活", -1));
		
		products.put(68, new PayProduct("金色邀请函", "002",
				failureCode, -1, 200, 1, 0, "金色邀请函", -1));
		products.put(67, new PayProduct("抽奖", "",
				failureCode, -1, 200, 1, 0, "翻开所有卡片", -1));
		
		products.put(405, new PayProduct("新手大礼包", "011", // product ID
				failureCode, -1,
				10, // price in yuan cent
				1, // quantity
				0, "新手大礼包", -1)); // body
		
		products.put(406, new PayProduct("周卡礼包", "028",
				failureCode, -1, 600, 1, 0, "周礼包", -1));
		
		products.put(69, new PayProduct("购买道具", "027",
				failureCode, -1, 100, 1, 0, "主动道具1个", -1));
		
		products.put(70, new PayProduct("飞人物升级", "024",
				failureCode, -1, 600, 1, 0, "满级AFEI", -1));
		products.put(72, new PayProduct("王人物升级", "025",
				failureCode, -1, 800, 1, 0, "满级WANG", -1));
		products.put(71, new PayProduct("维罗人物升级", "026",
				failureCode, -1, 1000, 1, 0, "满级WELO", -1));
	}
	
}
