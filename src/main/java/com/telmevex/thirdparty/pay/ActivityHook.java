/*
 * Callback that PayManager.notifyActivity calls with an Activity whenever a hook is set.
 */
package com.telmevex.thirdparty.pay;

import android.app.Activity;

public interface ActivityHook {
	void onActivity(Activity context);
}
