// Stand-in for the TalkingData Game Analytics SDK (see TalkingDataGA): logs the currency calls.
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAVirtualCurrency {

	public static void onReward(double amount, String reason) {
		Log.d(TalkingDataGA.TAG, "reward " + amount + " for " + reason);
	}

	public static void onChargeRequest(String orderId, String iapId, double amount,
			String currencyType, double virtualAmount, String paymentType) {
		Log.d(TalkingDataGA.TAG, "charge request " + orderId + " " + iapId + " " + amount + " "
				+ currencyType + " -> " + virtualAmount + " via " + paymentType);
	}

	public static void onChargeSuccess(String orderId) {
		Log.d(TalkingDataGA.TAG, "charge success " + orderId);
	}
}
