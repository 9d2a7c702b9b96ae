package com.telmevex.car.view2d.init2d;

public enum DiscountType {
	EDISCOUNT_BUY_MOTOR,	//购买车辆有折扣
	EDISCOUNT_BUY_ITEM,		//购买道具有折扣
	EDISCOUNT_UPGRADE_MOTOR,//升级车辆有折扣
	EDISCOUNT_UPGRADE_HERO,	//升级主角有折扣
}
