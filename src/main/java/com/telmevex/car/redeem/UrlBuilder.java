package com.telmevex.car.redeem;

public class UrlBuilder {

	
	/**
	 * 构造查看是否已使用的URL
	 */
	public static String buildUsageUrl(String packageName, String versionName, String exchangeNo) {
		StringBuilder builder = new StringBuilder();

		builder.append("http://redeem-server.example");
		builder.append("/nhasUse?chn=MM+LT+支付宝");
		builder.append("&app=" + packageName);
		builder.append("&ver=" + versionName);
		builder.append("&cd=" + exchangeNo);
		
		return builder.toString();
	}
	
	/**
	 * 构造兑礼的URL
	 */
	public static String buildExchangeUrl(String packageName, String versionName, String exchangeNo) {
		StringBuilder builder = new StringBuilder();

		builder.append("http://redeem-server.example");
		builder.append("/nexchg?chn=MM+LT+支付宝");
		builder.append("&app=" + packageName);
		builder.append("&ver=" + versionName);
		builder.append("&cd=" + exchangeNo);
		
		return builder.toString();
	}
	
}
