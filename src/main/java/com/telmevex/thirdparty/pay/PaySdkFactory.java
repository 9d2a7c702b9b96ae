/*
 * Abstract factory that PayManager.init calls once to build the singleton manager; its init does
 * nothing here and is what PayManager.initSdk forwards to, while PaySdkType lists the channel
 * kinds a manager reports.
 */
package com.telmevex.thirdparty.pay;

import android.app.Activity;

/**
 * 支付渠道工厂类
 *
 */
public abstract class PaySdkFactory {
	public enum PaySdkType {
		NONE,
		FREE,
	    COOEE,
	    MM,
	    LianTong,
	    AUTO,
	    COOEE_MM_LIANTONG_AUTO,
	    LEDOU,
	    COOL_PAY,
	    DUOKU,
	    MDO,
	    GAME_BASE,
	    DIAN_XIN,
	    SIKAI,
	    ALI,
	    ALI_MM_LIANTONG,
	    ALI_MM,
	    ZSY,
	}

	public abstract PayManager createManager(final Activity activity);
	public void init(final Activity activity, final PayListener listener) {}
}
