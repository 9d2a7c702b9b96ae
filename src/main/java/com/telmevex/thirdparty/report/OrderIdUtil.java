/*
 * Appends a 17-digit local timestamp to the pay code. Two calls within one millisecond with the
 * same code return equal ids.
 */
package com.telmevex.thirdparty.report;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class OrderIdUtil {

	/**
	 * 生成订单号: 计费代码 + 下单时间(到毫秒)
	 */
	public static String create(String payCode) {
		String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ENGLISH).format(new Date());
		return payCode + time;
	}
}
