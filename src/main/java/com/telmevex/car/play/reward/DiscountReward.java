/*
 * A reward that pairs a DiscountType with a percentage. The description picks an HTML template per
 * type from a shared map that is built when first needed. apply() passes both values to
 * GameManager.setStatValue.
 */
package com.telmevex.car.play.reward;

import android.content.Context;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.view2d.init2d.DiscountType;

import java.util.HashMap;
import java.util.Map;

public class DiscountReward extends Reward {

	/**
	 * Raw map from DiscountType to format string, shared by all instances and filled once on first
	 * use.
	 */
	protected static Map descriptions;

	protected DiscountType type;
	protected int percent;
	
	public DiscountReward(DiscountType type, int percent) {
		this.type = type;
		this.percent = percent;
	}
	
	protected static void initDescriptions() {
		if (descriptions == null) {
			descriptions = new HashMap();
			
			descriptions.put(DiscountType.EDISCOUNT_BUY_MOTOR, "购买车辆享受<font color='#00ff00'><b>%s</b></font>折优惠");
			descriptions.put(DiscountType.EDISCOUNT_BUY_ITEM, "购买道具享受<font color='#00ff00'><b>%s</b></font>折优惠");
			descriptions.put(DiscountType.EDISCOUNT_UPGRADE_MOTOR, "改装享受<font color='#00ff00'><b>%s</b></font>折优惠");
			descriptions.put(DiscountType.EDISCOUNT_UPGRADE_HERO, "人物升级享受<font color='#00ff00'><b>%s</b></font>折优惠");
		}
	}
	
	public String getDescription() {
		// This has to run before the lookup, because the map starts as null.
		initDescriptions();
		// Integer division shows the percent in tenths, so 80 prints as 8. Only the four types put
		// in the map have a template.
		return String.format(
				(String) descriptions.get(type),
				percent / 10);
	}
	
	void apply(Context context) {
		GameManager.setStatValue(type, percent);
	}
}
