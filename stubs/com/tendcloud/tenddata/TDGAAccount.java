// Stand-in for the TalkingData Game Analytics SDK (see TalkingDataGA): logs the account calls.
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAAccount {

	public enum AccountType {
		ANONYMOUS,
	}

	private final String accountId;

	private TDGAAccount(String accountId) {
		this.accountId = accountId;
	}

	public static TDGAAccount setAccount(String accountId) {
		Log.d(TalkingDataGA.TAG, "account " + accountId);
		return new TDGAAccount(accountId);
	}

	public void setAccountType(AccountType type) {
		Log.d(TalkingDataGA.TAG, "account " + accountId + " type " + type);
	}

	public void setLevel(int level) {
		Log.d(TalkingDataGA.TAG, "account " + accountId + " level " + level);
	}
}
