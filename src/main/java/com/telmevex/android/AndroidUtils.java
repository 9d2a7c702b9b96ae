/*
 * Classifies the device's SIM by the leading digits of the subscriber ID that TelephonyManager
 * reports, and returns NONE when no ID is available.
 */
package com.telmevex.android;

import android.content.Context;
import android.telephony.TelephonyManager;

public class AndroidUtils {
	
	public enum Simcard {
		CMCC,// china mobile, also used for any other subscriber id
		CUCC,// china unicom 
		CTCC,// china telecom
		NONE
	}
	
	public static Simcard getSimcard(Context ctx) {
		Simcard simcard = Simcard.NONE;
		
		TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		String IMSI = telephonyManager.getSubscriberId();

		// getSubscriberId() can return null, for example when there is no SIM, and that leaves
		// NONE. An ID that starts with none of the four listed prefixes falls through to CMCC.
		if (IMSI != null) {
			if (IMSI.startsWith("46001") || IMSI.startsWith("46006")) {
				simcard = Simcard.CUCC;

			} else if (IMSI.startsWith("46003") || IMSI.startsWith("46005")) {
				simcard = Simcard.CTCC;
			} else {
				simcard = Simcard.CMCC;
			}
		}

		return simcard;
	}
	
}
