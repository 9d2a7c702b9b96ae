/*
 * Integer layout ID constants for the alert dialog and the two alipay screen layouts.
 */
package com.telmevex.thirdparty.pay.resource;

public final class LayoutResources {
	public static final int dialog_alert = 2130903049;
	public static final int alipay = 2130903040;
	public static final int alipay_title = 2130903041;
}
