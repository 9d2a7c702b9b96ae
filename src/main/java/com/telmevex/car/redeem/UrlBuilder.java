/*
 * Builds the two GET URLs of the redeem service. Each joins the configured server address, a fixed
 * chn value, and the app package, version and code as the app, ver and cd parameters.
 */
package com.telmevex.car.redeem;

public class UrlBuilder {

	/**
	 * 兑换服务器地址: 设置项 redeem.server (系统属性), 默认为本机上的兑换服务
	 */
	static String serverAddress() {
		// The property is read on every call, so setting redeem.server at run time takes effect on
		// the next request.
		return System.getProperty("redeem.server", "http://127.0.0.1:8642");
	}
	
	/**
	 * 构造查看是否已使用的URL
	 */
	public static String buildUsageUrl(String packageName, String versionName, String exchangeNo) {
		StringBuilder builder = new StringBuilder();

		builder.append(serverAddress());
		builder.append("/nhasUse?chn=MM+LT+支付宝");
		// Values are appended as they are, without URL encoding; a code made only of letters and
		// digits passes through unchanged.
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

		builder.append(serverAddress());
		builder.append("/nexchg?chn=MM+LT+支付宝");
		builder.append("&app=" + packageName);
		builder.append("&ver=" + versionName);
		builder.append("&cd=" + exchangeNo);
		
		return builder.toString();
	}
	
}
