/*
 * Makes the two blocking HTTP GET calls of the redeem flow. exchange returns the server's response
 * text, or null on failure, for the caller to interpret; checkUsage sends a usage report and drops
 * the reply. Both wait on the network, so the shown callers run them off the UI thread.
 */
package com.telmevex.car.redeem;

public class ExchangeApi {

	/**
	 * 兑换
	 * @return 错误码:-1网络异常, -2不存在, -3已经兑换, -4已过期, 兑换成功返回奖品说明; 请求失败返回null
	 */
	public String exchange(String packageName, String versionName, String exchangeNo) {
		String exchangeUrl = UrlBuilder.buildExchangeUrl(packageName, versionName, exchangeNo);
		
		System.out.println("url:" + exchangeUrl);
		
		HttpRequester httpRequester = new HttpRequester();
		String reward = httpRequester.requestByGet(exchangeUrl);
		
		System.out.println("result:" + reward);
		
		return reward;
	}

	/**
	 * 提交使用记录
	 */
	public void checkUsage(String packageName, String versionName, String exchangeNo) {
		String exchangeUrl = UrlBuilder.buildUsageUrl(packageName, versionName, exchangeNo);
		
		System.out.println("url:" + exchangeUrl);
		
		HttpRequester httpRequester = new HttpRequester();
		httpRequester.requestByGet(exchangeUrl);
	}
}
