package com.telmevex.thirdparty.report;

import com.telmevex.thirdparty.pay.PayProduct;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class CurrencyReporter {

	/**
	 * 获赠虚拟币
	 * @param currencyAmount 虚拟币数量
	 * @param source 货币的来源
	 */
	public abstract void onReward(double currencyAmount, String source);

	/**
	 * rmb支付成功 
	 * @param orderId 订单号
	 * @param payProduct 支付的商品
	 */
	public abstract void onChargeSuccess(String orderId, PayProduct payProduct);
	
	/**
	 * 购买虚拟币请求,
	 * 用户请求rmb支付
	 * 
	 * @param orderId 订单号
	 * @param iapId 产品编号
	 * @param currencyAmount 支付金额(分)
	 * @param currencyType 货币的类型
	 * @param virtualCurrencyAmount 购买虚拟币数量
	 * @param paymentType 支付类型
	 */
	public abstract void onChargeRequest(String orderId, String iapId,
			double currencyAmount, String currencyType,
			double virtualCurrencyAmount, String paymentType);
	
	public static final String createLogTag(String orderId) {
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
		String modifyOrderId = (orderId.length() > 4)? orderId.substring(orderId.length() - 4) : orderId;
		StringBuilder builder = new StringBuilder()
		.append(AccountReporter.deviceId)
        .append("#")
		.append(time)
		.append("#")
        .append(modifyOrderId)
		;
		return builder.toString();
	}
}
