/*
 * Account reporter that does nothing: createAccount returns an empty string and leaves
 * AccountReporter.deviceId unset.
 */
package com.telmevex.thirdparty.report.noop;

import android.content.Context;

import com.telmevex.thirdparty.report.AccountReporter;

public class NoopAccount extends AccountReporter {

	@Override
    public void setLevel(int level) {}

	@Override
	protected String createAccount(Context ctx) {
		return "";
	}
}
