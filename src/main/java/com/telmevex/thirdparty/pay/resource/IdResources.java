/*
 * Integer constants used as view IDs: the first group names the parts of an alert dialog (title,
 * message, content, dividers and buttons), the second a screen with a title bar, web view and
 * refresh button.
 */
package com.telmevex.thirdparty.pay.resource;

public final class IdResources {
	public static final int left_button = 2131492947;
	public static final int dialog_button_group = 2131492946;
	public static final int dialog_message = 2131492944;
	public static final int dialog_split_v = 2131492948;
	public static final int dialog_divider = 2131492943;
	public static final int dialog_content_view = 2131492945;
	public static final int right_button = 2131492949;
	public static final int dialog_title = 2131492942;
	
	public static final int AlipayTitle = 2131492866;
	public static final int webView = 2131492865;
	public static final int btn_refresh = 2131492867;
	public static final int mainView = 2131492864;
}
