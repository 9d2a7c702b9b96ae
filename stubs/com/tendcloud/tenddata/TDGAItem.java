// Stand-in for the TalkingData Game Analytics SDK (see TalkingDataGA): logs the item calls.
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAItem {

	public static void onPurchase(String item, int count, double price) {
		Log.d(TalkingDataGA.TAG, "purchase " + item + " x" + count + " at " + price);
	}

	public static void onUse(String item, int count) {
		Log.d(TalkingDataGA.TAG, "use " + item + " x" + count);
	}
}
