/*
 * Plain mutable record of one billable item. The nine-argument constructor stores seven values and
 * discards unusedCode and unusedFlags. The empty constructor leaves strings null and numbers 0.
 */
package com.telmevex.thirdparty.pay;

/**
 * 计费点(商品)信息
 */
public class PayProduct {
	/** 商品名称 */
	public String subject;
	/** 渠道计费代码 */
	public String mmCode;
	/** 计费失败时的错误码 */
	public int failureCode;
	/** 价格, 单位: 分 */
	public int price;
	/** 数量 */
	public int quantity;
	/** 购入虚拟币数量 */
	public int flags;
	/** 商品描述 */
	public String body;

	public PayProduct() {
	}

	public PayProduct(String subject, String mmCode, int failureCode, int unusedCode,
			int price, int quantity, int flags, String body, int unusedFlags) {
		this.subject = subject;
		this.mmCode = mmCode;
		this.failureCode = failureCode;
		this.price = price;
		this.quantity = quantity;
		this.flags = flags;
		this.body = body;
	}
}
