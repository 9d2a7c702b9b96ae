/*
 * Checks that the operator from AndroidUtils.getSimcard follows the prefix of the subscriber ID,
 * and that a missing subscriber ID gives NONE.
 */
package com.telmevex.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AndroidUtilsTest {

	private AndroidUtils.Simcard simcardFor(String imsi) {
		Context ctx = RuntimeEnvironment.getApplication();
		// The shadowed TelephonyManager reports the IMSI passed in, so each call sees only that
		// prefix.
		shadowOf((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(imsi);
		return AndroidUtils.getSimcard(ctx);
	}

	@Test
	public void operatorFollowsTheImsiPrefix() {
		assertEquals(AndroidUtils.Simcard.CUCC, simcardFor("460061234"));
		assertEquals(AndroidUtils.Simcard.CTCC, simcardFor("460031234"));
		assertEquals(AndroidUtils.Simcard.CMCC, simcardFor("460001234"));
		assertEquals(AndroidUtils.Simcard.NONE, simcardFor(null));
	}
}
