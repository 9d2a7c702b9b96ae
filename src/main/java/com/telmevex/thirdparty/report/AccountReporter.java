/*
 * Base for account reporting: setup calls the subclass's createAccount and discards its result,
 * and a subclass may publish a device ID through the static deviceId.
 */
package com.telmevex.thirdparty.report;

import android.content.Context;

public abstract class AccountReporter {

	/** 设备id */
	public static String deviceId;

	/**
	 * 设置账户信息.
	 * 
	 * @param ctx Context
	 */
	public final void setup(Context ctx) {
		createAccount(ctx);
	}
	
	public abstract void setLevel(int level);

	protected abstract String createAccount(Context ctx);
	
}
