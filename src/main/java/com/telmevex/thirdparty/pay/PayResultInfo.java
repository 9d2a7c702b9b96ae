/*
 * Mutable record of one payment outcome: a result status and two strings.
 */
package com.telmevex.thirdparty.pay;

/**
 * 支付结果信息
 */
public class PayResultInfo {
	public PayResult.Result result;
	/** 渠道SDK给出的原因 */
	public String message;
	/** 附加说明 */
	public String extra;
}
