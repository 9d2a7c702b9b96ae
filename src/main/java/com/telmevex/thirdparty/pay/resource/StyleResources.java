/*
 * Integer style ID constants for the base theme, app theme and alert dialog style.
 */
package com.telmevex.thirdparty.pay.resource;

public final class StyleResources {
	public static final int AppBaseTheme = 2131296256;
	public static final int AppTheme = 2131296257;
	public static final int AlertDialog = 2131296258;
}
